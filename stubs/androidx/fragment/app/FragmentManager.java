// Stand-in for androidx.fragment.app.FragmentManager (AAR-only): the fragments one activity hosts.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FragmentManager {
    private final FragmentActivity activity;
    // Container view id -> the fragment shown in it.
    private final Map<Integer, Fragment> hosted = new LinkedHashMap<>();
    private boolean resumed;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Starts a transaction. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Puts the fragment's view into the container with that id, removing the fragment shown there before. */
    void replace(int containerId, Fragment fragment) {
        View found = activity.findViewById(containerId);
        if (!(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId));
        }
        ViewGroup container = (ViewGroup) found;
        Fragment old = hosted.remove(containerId);
        if (old != null) remove(old);
        // This clears every child view of the container; AndroidX removes only the views of the
        // fragments it replaces and leaves other children in place.
        container.removeAllViews();
        hosted.put(containerId, fragment);
        fragment.host = activity;
        // No onAttach, onCreate, onViewCreated or onStart calls surround this, as they do in
        // AndroidX.
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        if (view != null) container.addView(view);
        if (resumed) resume(fragment);
    }

    void setResumed(boolean resumed) {
        this.resumed = resumed;
        // A copy, because a hook may change what is hosted.
        for (Fragment f : new ArrayList<>(hosted.values())) {
            if (resumed) resume(f);
            else if (f.resumed) {
                f.resumed = false;
                f.onPause();
            }
        }
    }

    void destroyAll() {
        List<Fragment> all = new ArrayList<>(hosted.values());
        hosted.clear();
        for (Fragment f : all) remove(f);
    }

    private void resume(Fragment f) {
        if (!f.resumed && f.host != null) {
            f.resumed = true;
            f.onResume();
        }
    }

    private void remove(Fragment f) {
        if (f.resumed) {
            f.resumed = false;
            f.onPause();
        }
        f.onDestroy();
        f.host = null;
    }
}
