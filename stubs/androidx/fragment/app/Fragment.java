// Stand-in for androidx.fragment.app.Fragment (AAR-only): a view-making page hosted by a FragmentActivity.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    // Set while the fragment is added to an activity, null otherwise.
    FragmentActivity host;
    boolean resumed;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public Context getContext() {
        return host;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public final boolean isAdded() {
        return host != null;
    }

    // Like Android's, these throw when the fragment is not attached.
    public final Resources getResources() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return host.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    // Lifecycle hooks, called by the host activity's manager.
    public void onResume() {
    }

    /**
     * Overrides need not call super in this stub; AndroidX throws SuperNotCalledException when
     * they skip it.
     */
    public void onPause() {
    }

    public void onDestroy() {
    }
}
