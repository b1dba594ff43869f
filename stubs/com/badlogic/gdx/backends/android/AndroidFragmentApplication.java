// Stand-in for libGDX's Android backend AndroidFragmentApplication: a Fragment whose view runs the app while the fragment is resumed.
package com.badlogic.gdx.backends.android;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.badlogic.gdx.ApplicationListener;

public class AndroidFragmentApplication extends Fragment {

    /** Implemented by the hosting activity. */
    public interface Callbacks {
        void exit();
    }

    private AndroidAppLoop app;

    /** A view sized by its layout: the first size creates the app, each size resizes it; touches go to its input. */
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        app = new AndroidAppLoop(getContext(), listener, config);
        // A plain View is returned here, where libGDX returns its GL surface view.
        return new View(getContext()) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                app.resize(w, h);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                app.touch(event);
                return true;
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        if (app != null) app.setVisible(true);
    }

    @Override
    public void onPause() {
        if (app != null) app.setVisible(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (app != null) app.dispose();
        super.onDestroy();
    }
}
