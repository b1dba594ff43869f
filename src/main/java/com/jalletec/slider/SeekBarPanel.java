/*
 * Builds a slider row from a layout resource: a SeekBar between two end icons, with a minimum, a
 * maximum and a starting value. The shorter constructors chain to the six-argument one, defaulting
 * the minimum to 0 and the icon path to null, and that one inflates the views at once. Moves below
 * the minimum are clamped and reported through onValueChanged, and releasing the thumb calls
 * onSeekStopped. Both callbacks throw here, so a subclass must override them.
 */
package com.jalletec.slider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.jalletec.config.ResourceIds;

public class SeekBarPanel {
    /**
     * When set, icon set 2 shows this image at both ends instead of the size icon.
     */
    private String customIconPath;
    private LinearLayout rootView;
    private int maxValue;
    private int progress;
    private int minValue;

    public SeekBarPanel(Context context, int iconSet, int progress, int max) {
        this(context, iconSet, progress, 0, max);
    }

    public SeekBarPanel(Context context, int iconSet, int progress, int min, int max) {
        this(context, iconSet, progress, min, max, null);
    }

    public SeekBarPanel(Context context, int iconSet, int progress, int minimum, int maximum, String argPath) {

        this.progress = progress;
        this.minValue = minimum;
        this.maxValue = maximum;
        this.customIconPath = argPath;
        bindViews(context, iconSet);
    }

    private void bindViews(Context context, int iconSet) {
        this.rootView = (LinearLayout) View.inflate(context, ResourceIds.sliderPanelLayout, null);
        SeekBar seekBar = this.rootView.findViewById(ResourceIds.sliderSeekBar);
        setupSeekBar(seekBar);
        ImageView left = this.rootView.findViewById(ResourceIds.sliderStartIcon);
        ImageView right = this.rootView.findViewById(ResourceIds.sliderEndIcon);
        // Stays as the left icon only for icon set 2 without a custom path; every other branch
        // replaces it.
        String leftIcon = "file:///android_asset/icons/all/size.png";
        String rightIcon;
        // Icon set 1 shows dice icons, 2 the size icon (or customIconPath on both ends), and 3 slow
        // and fast. Any other value returns before loading, so the layout's own icons stay.
        if (iconSet != 1) {
            if (iconSet != 2) {
                if (iconSet != 3) {
                    return;
                }
                leftIcon = "file:///android_asset/icons/all/slow.png";
                rightIcon = "file:///android_asset/icons/all/fast.png";
            } else if (this.customIconPath == null) {
                rightIcon = "file:///android_asset/icons/all/size.png";
            } else {
                leftIcon = this.customIconPath;
                rightIcon = this.customIconPath;
            }
        } else {
            leftIcon = "file:///android_asset/icons/all/dice1.png";
            rightIcon = "file:///android_asset/icons/all/dice6.png";
        }

        Glide.with(context).load(leftIcon).into(left);
        Glide.with(context).load(rightIcon).into(right);
    }

    private void setupSeekBar(SeekBar seekBar) {
        // Progress is set again after setMax, because SeekBar's default maximum is 100: with max
        // 200 and progress 150, setting 150 first would clamp it to 100.
        seekBar.setProgress(this.minValue);
        seekBar.setMax(this.maxValue);
        seekBar.setProgress(this.progress);
        // The listener is attached only after the initial values are set, so set-up never reaches
        // the callbacks.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
                // SeekBar always starts at 0, so the minimum is enforced here: with min 5 and a
                // drag to 2, the bar jumps back to 5, and that nested setProgress call fires this
                // listener again, so onValueChanged can receive 5 twice.
                if (progress < SeekBarPanel.this.minValue) {
                    seekBar.setProgress(SeekBarPanel.this.minValue);
                    progress = SeekBarPanel.this.minValue;
                }
                SeekBarPanel.this.onValueChanged(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                SeekBarPanel.this.onSeekStopped();
            }
        });
    }

    // Subclasses supply the behaviour.
    public void onValueChanged(int progress) {
        // throw null raises NullPointerException, so overrides must not call super.
        throw null;
    }

    // Subclasses supply the behaviour.
    public void onSeekStopped() {
        throw null;
    }

    public View getRootView() {
        return this.rootView;
    }
}
