/*
 * Shows an effects settings page where a drop-down picks one of four spark settings and the
 * matching editor appears under it. onCreateView builds an EffectsView, which inflates the layout,
 * wires the option button and help text, and loads the stored settings. refreshStrip then places
 * one editor into the strip container according to selectedType. Picking a different option in the
 * popup changes selectedType and rebuilds the editor. Each editor writes its changes straight to
 * the stored settings and calls HomePager.refreshAdsIfStale on a change or when seeking stops.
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

import com.jalletec.config.ResourceIds;
import com.jalletec.config.SettingsStore;
import com.jalletec.ui.HomePager;
import com.jalletec.slider.ChoiceStrip;
import com.jalletec.slider.OptionPopup;
import com.jalletec.slider.SeekBarPanel;
import com.jalletec.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class EffectsFragment extends Fragment
{
    //Views
    private EffectsView contentView;
    
    //Override Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView = new EffectsView(inflater);
        // The fragment is attached during onCreateView, so the guard in refreshStrip passes and
        // the first editor is in place before the root is returned.
        contentView.refreshStrip();
        
        return contentView.getRoot();
    }    
    
    
    private class EffectsView
    {
        
        //Views
        private TextView title;
        private LinearLayout optionButton;
        private LinearLayout root;
        private ImageView arrow;
        private LinearLayout stripContainer;
        private TextView helpText;
        
        //Menu Options
        private String[][] options;
        
        //Settings
        private int selectedType = 1;
        /**
         * Stored settings, read when an editor is built and written by each editor's callbacks.
         */
        private SettingsStore.FirstSettings sparkSettings;
        
        
        public EffectsView(LayoutInflater inflater)
        {
            bindViews(inflater);
            bindListeners();
        }


        @SuppressLint("InflateParams")
        private void bindViews(LayoutInflater inflater)
        {
            root = (LinearLayout) inflater.inflate(ResourceIds.EFFECTS_LAYOUT, null);
            optionButton = (LinearLayout) root.findViewById(ResourceIds.EFFECTS_OPTION_BUTTON);
            arrow = (ImageView) root.findViewById(ResourceIds.EFFECTS_ARROW);
            title = (TextView) root.findViewById(ResourceIds.EFFECTS_TITLE);
            helpText = (TextView) root.findViewById(ResourceIds.EFFECTS_HELP_TEXT);
            stripContainer = (LinearLayout) root.findViewById(ResourceIds.EFFECTS_STRIP_CONTAINER);
            
            title.setTypeface(AppHelper.getTypeface(getContext()));
            helpText.setTypeface(AppHelper.getTypeface(getContext()));
            
            // FirstSettings is an inner class of SettingsStore, so it is created through a store
            // instance.
            sparkSettings = new SettingsStore(getContext()).new FirstSettings();
        }

        private void bindListeners()
        {
            optionButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View view)
					{
                        // The arrow turns to 180 while the popup is open, and
                        // EffectPopup.onDismissed turns it back to 0.
                        arrow.setRotation(180);
                        
                        // Rows are id, icon uri and label. Ids 1 to 4 sit in rows 0 to 3 and match
                        // the selectedType values refreshStrip checks, so OptionPopup's
                        // position-based highlight marks the current type.
                        options = new String[4][3];
                        options[0][0] = Integer.toString(1);
                        options[0][1] = "file:///android_asset/icons/choose_sparks/1.png";
                        options[0][2] = getString(ResourceIds.LAUNCHER_SPARKS_TYPE);
                        
                        options[1][0] = Integer.toString(2);
                        options[1][1] = "file:///android_asset/icons/all/count.png";
                        options[1][2] = getString(ResourceIds.LAUNCHER_SPARKS_COUNT);
                        
                        options[2][0] = Integer.toString(3);
                        options[2][1] = "file:///android_asset/icons/all/size.png";
                        options[2][2] = getString(ResourceIds.STRING_SIZE);
                        
                        options[3][0] = Integer.toString(4);
                        options[3][1] = "file:///android_asset/icons/all/speed.png";
                        options[3][2] = getString(ResourceIds.LAUNCHER_SPARKS_SPEED);
                        
                        // A new popup is built on every tap, with the current selectedType
                        // highlighted.
                        new EffectPopup(getContext(), options, selectedType).showBelow(optionButton);
					}

                
            });
            
            helpText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view)
                    {
                       HomePager.goNext();
                    }
            });
        }
        
        
        //Shows the editor that belongs to the selected option
        public void refreshStrip()
        {
            // Skips the rebuild unless the fragment is attached to a running activity, since the
            // editors below use getContext, getResources and getString.
            if (getActivity() != null && !getActivity().isFinishing() && isAdded())
            {
                // Removes the previous editor so only one is shown; a selectedType outside 1 to 4
                // leaves the container empty.
                stripContainer.removeAllViews();
                
                View view = null;
                
                if (selectedType == 1)
                {
                    List<String> uris = new ArrayList<String>();
                    uris.add("file:///android_asset/sparks/1.png");
                    uris.add("file:///android_asset/sparks/2.png");
                    uris.add("file:///android_asset/sparks/3.png");
                    uris.add("file:///android_asset/sparks/4.png");
                    uris.add("file:///android_asset/sparks/5.png");
                    uris.add("file:///android_asset/sparks/6.png");
                    uris.add("file:///android_asset/sparks/7.png");
                    
                    int[] selectedIds = sparkSettings.getExtraRegionIds();
                    // The image count is passed as both maxCount and firstEnables, so all seven
                    // choices are enabled, and multi adds the extra choice 0 ahead of them. The
                    // stored region ids decide which choices start selected.
                    view = new SparkStrip(getContext(), uris, uris.size(), true, selectedIds).getView();
                }
                else if (selectedType == 2)
                {
                    // Each seek editor gets the stored value, a maximum read from an integer
                    // resource, and its own iconSet number: 1 for count, 2 for size and 3 for
                    // speed.
                    int maxValue = getResources().getInteger(ResourceIds.SPARKS_COUNT_MAX);
                    int value = sparkSettings.getExtraRate();
                    view = new CountStrip(getContext(), 1, value, maxValue).getRootView();
                }
                else if (selectedType == 3)
                {
                    int maxValue = getResources().getInteger(ResourceIds.SPARKS_SIZE_MAX);
                    int value = sparkSettings.getExtraSize();
                    view = new SizeStrip(getContext(), 2, value, maxValue).getRootView();
                }
                else if (selectedType == 4)
                {
                    int maxValue = getResources().getInteger(ResourceIds.SPARKS_SPEED_MAX);
                    int value = sparkSettings.getExtraSpeed();
                    view = new SpeedStrip(getContext(), 3, value, maxValue).getRootView();
                }
                
                if (view != null)
                {
                    stripContainer.addView(view);
                }
            }
        }
        
        
        //ToolBox Methods
        public View getRoot()
        {
            return root;
        }
        
        
        //Custom Methods
        
        private class EffectPopup extends OptionPopup
        {
            public EffectPopup(Context context, String[][] options, int selected)
            {
                super(context, options, selected);
            }

            @Override
            public void onDismissed()
            {
                arrow.setRotation(0);
            }

            @Override
            public void onSelected(int selectedId)
            {
                // Picking the current type again does nothing, so the editor is not rebuilt.
                if (selectedType != selectedId)
                {
                    selectedType = selectedId;
                    // contentView is this same EffectsView, held by the fragment.
                    contentView.refreshStrip();
                }
            }
        }
        
        
        private class SpeedStrip extends SeekBarPanel
        {
            public SpeedStrip(Context context, int iconSet, int value, int maxValue)
            {
                super(context, iconSet, value, maxValue);
                title.setText(getString(ResourceIds.LAUNCHER_SPARKS_SPEED));
            }

            @Override
            public void onSeekStopped()
            {
                // Runs when the user lets go of the seek bar; the value itself is stored in
                // onValueChanged.
                HomePager.refreshAdsIfStale();
            }

            @Override
            public void onValueChanged(int newValue)
            {
                // Every change is stored at once, not only when seeking stops.
                sparkSettings.setExtraSpeed(newValue);
            }
            
            
        }
        
        
        private class SizeStrip extends SeekBarPanel
        {
            public SizeStrip(Context context, int iconSet, int value, int maxValue)
            {
                super(context, iconSet, value, maxValue);
                title.setText(getString(ResourceIds.STRING_SIZE));
            }

            @Override
            public void onSeekStopped()
            {
                HomePager.refreshAdsIfStale();
            }

            @Override
            public void onValueChanged(int newValue)
            {
                sparkSettings.setExtraSize(newValue);
            }
            
            
        }
        
        
        private class CountStrip extends SeekBarPanel
        {

            public CountStrip(Context context, int iconSet, int value, int maxValue)
            {
                super(context, iconSet, value, maxValue);
                title.setText(getString(ResourceIds.LAUNCHER_SPARKS_COUNT));
            }

            @Override
            public void onSeekStopped()
            {
                HomePager.refreshAdsIfStale();
            }

            @Override
            public void onValueChanged(int newValue)
            {
                sparkSettings.setExtraRate(newValue);
            }
            
            
        }
        
        
        /**
         * Multi-choice image strip whose selected indices are stored as region ids; index 0 is the
         * exclusive extra choice that ChoiceStrip adds.
         */
        private class SparkStrip extends ChoiceStrip
        {

            public SparkStrip(Context context, List<String> uris, int maxCount, boolean isMulti, int[] selectedIds)
            {
                super(context, uris, maxCount, maxCount, isMulti, selectedIds);
                // ChoiceStrip declares no title, so this sets the EffectsView heading.
                title.setText(getString(ResourceIds.LAUNCHER_SPARKS_TYPE));
            }

            @Override
            public void onChanged()
            {
                // Runs after onMultiChanged on every reported change.
                HomePager.refreshAdsIfStale();
            }

            @Override
            public void onMultiChanged(int[] selectedIds)
            {
                // Stores the indices exactly as ChoiceStrip reports them, including 0 when the
                // extra choice is selected.
                sparkSettings.setExtraRegionIds(selectedIds);
            }
            
            
        }
    }
}
