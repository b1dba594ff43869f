// Stand-in for androidx.fragment.app.FragmentActivity (AAR-only): an Activity that hosts fragments and passes its lifecycle on.
package androidx.fragment.app;

import android.app.Activity;

/**
 * Fragments get no create, start or stop calls here, unlike AndroidX.
 */
public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.setResumed(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.setResumed(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.destroyAll();
    }
}
