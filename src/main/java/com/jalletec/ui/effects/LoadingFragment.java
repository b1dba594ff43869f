/*
 * Shows a loading screen with a shimmer effect, a title and a developer line in the app typeface.
 * The whole screen is clickable and opens the developer page through AppHelper.
 */
package com.jalletec.ui.effects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalletec.util.AppHelper;
import com.jalletec.config.ResourceIds;

public class LoadingFragment extends Fragment {
    private LoadingPanel panel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent,
                             Bundle savedInstanceState) {
        panel = new LoadingPanel(inflater);
        return panel.getRootView();
    }

    /**
     * The constructor runs initPreferences, which in turn calls bindViews, so views exist once
     * construction ends.
     */
    private class LoadingPanel {
        private FrameLayout root;

        public LoadingPanel(LayoutInflater inflater) {
            initPreferences(inflater);
        }

        @SuppressLint("InflateParams")
        private void initPreferences(LayoutInflater inflater) {
            getContext().getSharedPreferences("007", Context.MODE_PRIVATE);

            bindViews(inflater);
        }

        private void bindViews(LayoutInflater inflater) {
            // Inflated with no parent; the fragment attaches the returned root itself.
            root = (FrameLayout) inflater.inflate(ResourceIds.LAYOUT_LOADING, null);

            ShimmerFrameLayout shimmer = root.findViewById(ResourceIds.ID_LOADING_SHIMMER);
            TextView tvTitle = root.findViewById(ResourceIds.ID_LOADING_TITLE);
            TextView tvDeveloper = root.findViewById(ResourceIds.ID_LOADING_DEVELOPER);

            // The shimmer starts as soon as the view is built, before it is shown.
            shimmer.startShimmer();

            tvTitle.setTypeface(AppHelper.getTypeface(getContext()));
            tvDeveloper.setTypeface(AppHelper.getTypeface(getContext()));

            // The listener sits on the root, so a tap anywhere on the loading screen opens the
            // developer page.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.openDeveloperPage(getContext());
                }
            });
        }

        public View getRootView() { return root; }
    }
}
