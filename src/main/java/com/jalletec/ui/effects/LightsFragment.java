/*
 * Builds the Lights effect screen: a header with an option selector and one content area that
 * shows either an image gallery for choosing lights or a slider for count, size or speed. The
 * fragment creates a LightsPanel, which inflates the shared effect layout, wires the selector and
 * help button, and fills the content area through refresh. Picking an option in the popup updates
 * selectedOption and calls refresh again, which swaps the content in place. Each gallery or slider
 * writes its value straight to SettingsStore.SecondSettings as the user changes it.
 */
package com.jalletec.ui.effects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalletec.ui.HomePager;
import com.jalletec.util.AppHelper;
import com.jalletec.config.ResourceIds;
import com.jalletec.config.SettingsStore;
import com.jalletec.slider.ChoiceStrip;
import com.jalletec.slider.OptionPopup;
import com.jalletec.slider.SeekBarPanel;

import java.util.ArrayList;
import java.util.List;

public class LightsFragment extends Fragment {
    /**
     * Kept in a field so LightsPicker can call refresh on it; it is assigned only after the
     * LightsPanel constructor returns, which works because picker callbacks run on later clicks.
     */
    private LightsPanel panel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // The panel is built and filled before its root view is returned, so the first screen
        // already shows option 1's gallery.
        panel = new LightsPanel(inflater);
        panel.refresh();
        return panel.getRootView();
    }

    private class LightsPanel {
        private LinearLayout root;
        private LinearLayout selectorButton;
        private ImageView arrow;
        private TextView title;
        private TextView helpButton;
        private LinearLayout contentContainer;

        /**
         * Holds the chosen option, 1 to 4, matching the first column of options and the branches
         * in refresh; starting at 1 means the gallery is shown first.
         */
        private int selectedOption = 1;
        /**
         * Rebuilt on every selector click rather than once, so the labels come from getString
         * while the fragment is attached.
         */
        private String[][] options;

        // Setting interfaces
        private SettingsStore.SecondSettings settings;

        /**
         * Views must be bound first, because bindListeners attaches handlers to selectorButton and
         * helpButton.
         */
        public LightsPanel(LayoutInflater inflater) {
            bindViews(inflater);
            bindListeners();
        }

        @SuppressLint("InflateParams")
        private void bindViews(LayoutInflater inflater) {
            // Inflated without a parent; the fragment container attaches the returned root after
            // onCreateView, and the lint warning for that is suppressed above.
            root = (LinearLayout) inflater.inflate(ResourceIds.LAYOUT_EFFECT_PANEL, null);
            selectorButton = root.findViewById(ResourceIds.ID_OPTION_SELECTOR);
            arrow = root.findViewById(ResourceIds.ID_OPTION_ARROW);
            title = root.findViewById(ResourceIds.ID_PANEL_TITLE);
            helpButton = root.findViewById(ResourceIds.ID_HELP_BUTTON);
            contentContainer = root.findViewById(ResourceIds.ID_CONTENT_CONTAINER);

            title.setTypeface(AppHelper.getTypeface(getContext()));
            helpButton.setTypeface(AppHelper.getTypeface(getContext()));

            // SecondSettings is an inner class of SettingsStore, so it needs a SettingsStore
            // instance; every getter and setter used below goes through this object.
            settings = new SettingsStore(getContext()).new SecondSettings();
        }

        private void bindListeners() {
            selectorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow is flipped while the popup is open and turned back in
                    // LightsPicker.onDismissed.
                    arrow.setRotation(180);
                    // build options
                    options = new String[4][3];
                    // Each row holds the option number as text, an asset icon path and a label;
                    // row 0 maps to option 1 and so on up to option 4.
                    options[0][0] = Integer.toString(1); options[0][1] = "file:///android_asset/icons/choose_lights/1.png"; options[0][2] = getString(ResourceIds.STRING_CHOOSE_LIGHTS);
                    options[1][0] = Integer.toString(2); options[1][1] = "file:///android_asset/icons/all/count.png";  options[1][2] = getString(ResourceIds.STRING_COUNT);
                    options[2][0] = Integer.toString(3); options[2][1] = "file:///android_asset/icons/all/size.png";   options[2][2] = getString(ResourceIds.STRING_SIZE);
                    options[3][0] = Integer.toString(4); options[3][1] = "file:///android_asset/icons/all/speed.png";  options[3][2] = getString(ResourceIds.STRING_SPEED);

                    // Passing selectedOption lets the popup start on the option currently shown.
                    LightsPicker dialog = new LightsPicker(getContext(), options, selectedOption);
                    dialog.showBelow(selectorButton);
                }
            });

            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomePager.goNext();
                }
            });
        }

        private class LightsPicker extends OptionPopup {
            public LightsPicker(Context context, String[][] items, int defaultSelected) {
                super(context, items, defaultSelected);
            }

            @Override
            public void onDismissed() { arrow.setRotation(0); }

            @Override
            public void onSelected(int selected) {
                // Choosing the option already shown does nothing, so the current gallery or slider
                // is not rebuilt.
                if (selectedOption != selected) {
                    selectedOption = selected;
                    // panel is the same object as the enclosing LightsPanel, so this rebuilds the
                    // content of the panel on screen.
                    panel.refresh();  // in-place replace
                }
            }
        }

        public void refresh() {
            // Skips the rebuild when the fragment is detached or its activity is closing, since
            // getResources, getString and getContext below need an attached fragment.
            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) return;

            // Old content is cleared first; without it each option change would stack another view
            // under the previous one.
            contentContainer.removeAllViews();

            View content = null;
            if (selectedOption == 1) {
                List<String> lightIds = new ArrayList<>();
                // Eight light images in a fixed order; the stored region ids are read as positions
                // in this list.
                lightIds.add("file:///android_asset/lights/1.png"); lightIds.add("file:///android_asset/lights/2.png"); lightIds.add("file:///android_asset/lights/3.png"); lightIds.add("file:///android_asset/lights/4.png");
                lightIds.add("file:///android_asset/lights/5.png"); lightIds.add("file:///android_asset/lights/6.png"); lightIds.add("file:///android_asset/lights/7.png"); lightIds.add("file:///android_asset/lights/8.png");

                int[] lightPosSelected = settings.getLightRegionIds();

                // The image count is passed as the column value and multi-select is on, so several
                // lights can be chosen together.
                LightsGallery gallery = new LightsGallery(getContext(), lightIds, lightIds.size(), true, lightPosSelected);
                content = gallery.getView();
            } else if (selectedOption == 2) {
                // Example: if the resource holds 10 and the stored rate is 4, the slider opens at
                // 4 with 10 as its upper bound.
                int maxCount = getResources().getInteger(ResourceIds.INTEGER_LIGHTS_MAX_COUNT);
                int selectedCount = settings.getLightRate();

                // Icon sets passed are 1 for count, 2 for size and 3 for speed. Upper bounds come
                // from integer resources.
                LightsCountSlider slider = new LightsCountSlider(getContext(), 1, selectedCount, maxCount);
                content = slider.getRootView();
            } else if (selectedOption == 3) {
                int maxSize = getResources().getInteger(ResourceIds.INTEGER_LIGHTS_MAX_SIZE);
                int selectedSize = settings.getLightSize();

                LightsSizeSlider slider = new LightsSizeSlider(getContext(), 2, selectedSize, maxSize);
                content = slider.getRootView();
            } else if (selectedOption == 4) {
                int maxSpeed = getResources().getInteger(ResourceIds.INTEGER_LIGHTS_MAX_SPEED);
                int selectedSpeed = settings.getLightSpeed();

                LightsSpeedSlider slider = new LightsSpeedSlider(getContext(), 3, selectedSpeed, maxSpeed);
                content = slider.getRootView();
            }

            // content stays null when selectedOption is outside 1 to 4, leaving the area empty.
            if (content != null) contentContainer.addView(content);
        }
        /**
         * Reports two events: onMultiChanged stores the chosen positions, and onChanged asks
         * HomePager to refresh ads.
         */
        private class LightsGallery extends ChoiceStrip {
            public LightsGallery(Context context, List<String> resIds, int columns, boolean multiSelect, int[] selectedPositions) {
                super(context, resIds, columns, columns, multiSelect, selectedPositions);

                // The title text follows the option shown, here the choose-lights label.
                title.setText(getString(ResourceIds.STRING_CHOOSE_LIGHTS));
            }

            @Override
            public void onChanged() {
                HomePager.refreshAdsIfStale();
            }

            @Override
            public void onMultiChanged(int[] selectedPositions) {
                // The whole position array is written each time, replacing the earlier selection.
                settings.setLightRegionIds(selectedPositions);
            }
        }


        /**
         * Writes every value change to settings and refreshes ads only once the user lets go of
         * the seek bar.
         */
        private class LightsCountSlider extends SeekBarPanel {
            public LightsCountSlider(Context context, int iconSet, int setValue, int toValue) {
                super(context, iconSet, setValue, toValue);

                title.setText(getString(ResourceIds.STRING_COUNT));
            }

            @Override
            public void onValueChanged(int newValue) {
                // Called for each change, so the stored rate tracks the slider during a drag.
                settings.setLightRate(newValue);
            }

            @Override
            public void onSeekStopped() {
                // Every gallery and slider here refreshes the ads after the user interacts with it.
                HomePager.refreshAdsIfStale();
            }
        }

        /**
         * Same pattern as the count slider, writing the light size instead.
         */
        private class LightsSizeSlider extends SeekBarPanel {
            public LightsSizeSlider(Context context, int iconSet, int setValue, int toValue) {
                super(context, iconSet, setValue, toValue);

                title.setText(getString(ResourceIds.STRING_SIZE));
            }

            @Override
            public void onValueChanged(int newValue) {
                settings.setLightSize(newValue);
            }

            @Override
            public void onSeekStopped() {
                HomePager.refreshAdsIfStale();
            }
        }

        /**
         * Same pattern again, writing the light speed.
         */
        private class LightsSpeedSlider extends SeekBarPanel {
            public LightsSpeedSlider(Context context, int iconSet, int setValue, int toValue) {
                super(context, iconSet, setValue, toValue);

                title.setText(getString(ResourceIds.STRING_SPEED));
            }

            @Override
            public void onValueChanged(int newValue) {
                settings.setLightSpeed(newValue);
            }

            @Override
            public void onSeekStopped() {
                HomePager.refreshAdsIfStale();
            }
        }

        /**
         * Returns the view inflated in bindViews; onCreateView hands it to the fragment manager.
         */
        public View getRootView() { return root; }
    }
}
