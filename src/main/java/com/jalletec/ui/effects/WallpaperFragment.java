/*
 * Provides the wallpaper settings page: a header button for picking one of three modes and, under
 * it, an editor for the mode that is selected. WallpaperView inflates the layout and binds the
 * header; tapping the header opens IconGridPicker, and picking a different mode stores it in the
 * mode field and calls refresh. refresh empties the container and adds one editor: a strip of
 * stored wallpapers that sets the background path, a strip of three images that sets the camera
 * mode, or a seek bar that sets the icon size percent. Every editor writes through the shared
 * MainSettings and calls HomePager.refreshAdsIfStale, while tapping the subtitle moves the home
 * pager forward one page.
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

import com.jalletec.config.PrefsStore;
import com.jalletec.config.ResourceIds;
import com.jalletec.config.SettingsStore;
import com.jalletec.ui.HomePager;
import com.jalletec.slider.ChoiceStrip;
import com.jalletec.slider.OptionPopup;
import com.jalletec.slider.SeekBarPanel;
import com.jalletec.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class WallpaperFragment extends Fragment {
    /**
     * Kept as a field because IconGridPicker reaches it through WallpaperFragment.this.view to
     * rebuild the page after a mode change.
     */
    private WallpaperView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new WallpaperView(inflater);
        view.refresh();
        return view.getView();
    }

	private class WallpaperView {
		/**
		 * Takes the values 1 to 3 that refresh switches on; it is not saved, so every new
		 * WallpaperView starts in mode 1.
		 */
		private int mode = 1;
        private String[][] options;

        private LinearLayout root;
        private LinearLayout pickerButton;
        private ImageView    arrow;
        private TextView     titleText, subtitleText;
        private LinearLayout container;

        private SettingsStore.MainSettings settings;

        /** Construction **/

		public WallpaperView(LayoutInflater inflater) {
            inflateViews(inflater);
            bindListeners();
        }

        @SuppressLint("InflateParams")
        private void inflateViews(LayoutInflater inflater) {
            root = (LinearLayout) inflater.inflate(ResourceIds.effects_wallpaper_layout, null);
            pickerButton = (LinearLayout) root.findViewById(ResourceIds.wallpaperSelectButton);
            arrow = (ImageView)  root.findViewById(ResourceIds.wallpaperSelectButtonArrow);
            titleText = (TextView) root.findViewById(ResourceIds.wallpaperSelectButtonText);
            subtitleText = (TextView) root.findViewById(ResourceIds.wallpaperSelectButtonSubText);
            container = (LinearLayout) root.findViewById(ResourceIds.wallpaperContainer);

            titleText.setTypeface(AppHelper.getTypeface(getContext()));
            subtitleText.setTypeface(AppHelper.getTypeface(getContext()));

            SettingsStore store = new SettingsStore(getContext());
            // MainSettings is an inner class of SettingsStore, so it needs a store instance; the
            // settings field then serves every picker on this page.
            settings = store.new MainSettings();
        }

        private void bindListeners() {
            pickerButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // The arrow stays turned while the popup is open and is turned back in
                    // onDismissed.
                    arrow.setRotation(180);
                    int count = 3;
                    int fields = 3;
                    // Each row is {key, asset icon URI, label}, and the keys "1" to "3" mirror the
                    // mode numbers used by refresh.
                    options = new String[count][fields];

                    options[0][0] = Integer.toString(1);
                    options[0][1] = "file:///android_asset/icons/choose_background/1.png";
                    options[0][2] = WallpaperFragment.this.getString(ResourceIds.wallpaperOptionRandom);

                    options[1][0] = Integer.toString(2);
                    options[1][1] = "file:///android_asset/icons/choose_background/2.png";
                    options[1][2] = WallpaperFragment.this.getString(ResourceIds.wallpaperOptionSlideshow);

                    options[2][0] = Integer.toString(3);
                    options[2][1] = "file:///android_asset/icons/choose_background/3.png";
                    options[2][2] = WallpaperFragment.this.getString(ResourceIds.wallpaperOptionSingle);
                    // The current mode is passed as the popup's default value.
                    new IconGridPicker(WallpaperFragment.this.getContext(), options, mode).showBelow(pickerButton);
                }
            });
            editButtonListener();
        }

        private void editButtonListener() {
            subtitleText.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Moves the home pager forward one page; currentPage is updated by the pager's
                    // own listener, not here.
                    HomePager.goNext();
                }
            });
        }

        public void refresh() {
            // refresh can be called again from the popup callback, so it leaves the page untouched
            // when the fragment has no activity, the activity is finishing or the fragment is not
            // added; getContext and getString need the fragment to be attached.
            if (getActivity() == null) {
                return;
            }
            if (getActivity().isFinishing()) {
                return;
            }
            if (!isAdded()) {
                return;
            }

            container.removeAllViews();
            View optionView = null;
            if (mode == 1) {
                SettingsStore store = new SettingsStore(getContext());
                List<String> imageUris = store.new MainSettings().getWallpapers();
                String currentUri = settings.getBackgroundPath();
                // Starts at the list size, so a path not found in the list gives a default
                // position one past the last item; a match at index i gives position i + 1.
                int currentIndex = imageUris.size();
                for (int i = 0; i < imageUris.size(); i++) {
                    String imageUri = imageUris.get(i);
                    if (imageUri.equals(currentUri)) {
                        currentIndex = i;
                        break;
                    }
                }
                // Example: with 10 stored wallpapers and a required count of 3, the value is 7,
                // and it is passed as the strip's readLimit.
                int limit = imageUris.size() - new PrefsStore(getContext()).getWallpaperRequired();
                // Positions here are 1-based, which is why onSingleChanged subtracts 1 before it
                // indexes the list.
                ChoiceStrip picker = new StringListPicker(getContext(), imageUris, imageUris.size(), limit, false, currentIndex+1);
                optionView = picker.getView();
            }
            else if (mode == 2) {
                List<String> items = new ArrayList<>();
                items.add("file:///android_asset/icons/choose_background/2_1.png");
                items.add("file:///android_asset/icons/choose_background/2_2.png");
                items.add("file:///android_asset/icons/choose_background/2_3.png");
                // The stored camera mode is passed unchanged as the strip's default position.
                int selection = settings.getCameraMode();
                ChoiceStrip picker = new ListPicker(getContext(), items, items.size(), true, selection);
                optionView = picker.getView();
            }
            else if (mode == 3) {
                // The seek range runs from 0 up to this resource value.
                int max = getResources().getInteger(ResourceIds.lwp_SubscriptionSingleMax);
                int value = settings.getIconSizePercent();
                // Example: a stored icon size of 40 starts the seek bar at 40 on a 0-to-max scale,
                // using icon set 2.
                SingleImagePicker picker = new SingleImagePicker(getContext(), 2, value, 0, max, "file:///android_asset/icons/choose_background/3.png");
                optionView = picker.getRootView();
            }
            // In a mode outside 1 to 3 no editor is built, so the container stays empty.
            if (optionView != null) {
                container.addView(optionView);
            }
        }

        public View getView() {
            return root;
        }

        private class IconGridPicker extends OptionPopup {
            public IconGridPicker(Context context, String[][] keyIconLabels, int defaultValue) {
                super(context, keyIconLabels, defaultValue);
            }
            @Override public void onSelected(int value) {
                // Choosing the mode that is already active leaves the page alone, so the editor is
                // not rebuilt for nothing.
                if (mode != value) {
                    mode = value;
                    WallpaperFragment.this.view.refresh();
                }
            }

            @Override public void onDismissed() {
                arrow.setRotation(0);
            }
        }

        private class StringListPicker extends ChoiceStrip {
            /**
             * Holds the same list the strip shows, so a selected position can be turned back into
             * a wallpaper path.
             */
            List<String> items;
            public StringListPicker(Context context, List<String> choices, int limit, int readLimit, boolean isFilled, int defaultPosition) {
                super(context, choices, limit, readLimit, isFilled, defaultPosition);
                items = choices;
                // Each editor writes its mode's label into the header, so the header shows
                // whichever mode was built last.
                titleText.setText(WallpaperFragment.this.getString(ResourceIds.wallpaperOptionRandom));
            }
            @Override public void onChanged() {
                // Needs HomePager.setup to have run, since refreshAdsIfStale uses its static adHelper.
                HomePager.refreshAdsIfStale();
            }
            @Override public void onSingleChanged(int selection) {
                // Example: selection 1 stores the path at index 0.
                settings.setBackgroundPath(items.get(selection-1));
            }
        }

        private class ListPicker extends ChoiceStrip {
            public ListPicker(Context context, List<String> choices, int limit, boolean isMultiple, int defaultPosition) {
                super(context, choices, limit, limit, isMultiple, defaultPosition);
                titleText.setText(WallpaperFragment.this.getString(ResourceIds.wallpaperOptionSlideshow));
            }
            @Override public void onChanged() {
                HomePager.refreshAdsIfStale();
            }
            @Override public void onSingleChanged(int selection) {
                // The selection is stored as is, in the same form that refresh reads back through
                // getCameraMode.
                settings.setCameraMode(selection);
            }
        }

        private class SingleImagePicker extends SeekBarPanel {
            public SingleImagePicker(Context context, int iconSet, int value, int min, int max, String iconUrl) {
                super(context, iconSet, value, min, max, iconUrl);
                titleText.setText(WallpaperFragment.this.getString(ResourceIds.wallpaperOptionSingle));
            }
            /**
             * The setting is written on every value change, while the ad refresh only runs once,
             * in onSeekStopped, after the drag ends.
             */
            @Override public void onValueChanged(int newValue) {
                settings.setIconSizePercent(newValue);
            }
            @Override public void onSeekStopped() {
                HomePager.refreshAdsIfStale();
            }
        }
	}
}
