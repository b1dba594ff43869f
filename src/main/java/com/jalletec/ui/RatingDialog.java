/*
 * Shows a rating prompt and stores its outcome in preferences so that later calls to show can
 * decide whether to appear. show returns silently unless the context is live, the wallpaper is
 * active, the prompt has not been turned off and the day count has moved past the postponed day.
 * Rating four or more stars and pressing the rate button turns the prompt off and opens the store
 * listing for this package; a lower rating, the later button or cancelling the dialog stores
 * today's day number; the no button turns the prompt off for good. The content view is inflated
 * once in the constructor and reused by every dialog that show creates.
 */
package com.jalletec.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalletec.config.PrefsStore;
import com.jalletec.config.ResourceIds;
import com.jalletec.util.AppHelper;

public class RatingDialog implements RatingBar.OnRatingBarChangeListener {
    /**
     * Holds a day number from getDaysSinceStart.
     */
    private String       postponedDayKey = "rlds";
    /**
     * Absent means true, so the prompt is enabled until a button turns it off.
     */
    private String      promptEnabledKey = "rs";
    private TextView    rateNowButton;
    private TextView    noButton;
    private TextView    laterButton;
    private RatingBar   ratingBar;
    private Dialog      dialog;
    private Context     context;
    private ScrollView  view;
    private PrefsStore  prefs;
    private int         rating;

    public RatingDialog(Context activityContext) {
        context = activityContext;
        rating = 0;
        buildView();
        initPrefs();
    }

    private int getPostponedDay() {
        // The default of -100 means no postponement was ever stored, so the day check in show
        // passes on every day number from -99 up.
        return prefs.getPrefs().getInt(postponedDayKey, -100);
    }

    private void buildView() {
        view = (ScrollView) View.inflate(context, ResourceIds.rateDialogLayout, null);
        ratingBar = (RatingBar) view.findViewById(ResourceIds.rateDialogRatingBar);
        ratingBar.setOnRatingBarChangeListener (this);

        rateNowButton = (TextView) view.findViewById(ResourceIds.rateDialogRateButton);
        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The threshold applies to the truncated rating, so 3.5 stars counts as 3 and
                // postpones the prompt instead of opening the store.
                if (rating >= 4) {
                    setPromptEnabled(false);
                    AppHelper.openPlayStoreApp(context, context.getPackageName());
                } else {
                    savePostponedDay(prefs.getDaysSinceStart());
                }
                dialog.dismiss();
            }
        });

        laterButton = (TextView) view.findViewById(ResourceIds.rateDialogLaterButton);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int currentDay = prefs.getDaysSinceStart();
                savePostponedDay(currentDay);
                dialog.dismiss();
            }
        });

        noButton = (TextView) view.findViewById(ResourceIds.rateDialogNoButton);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                setPromptEnabled(false);
                dialog.dismiss();
            }
        });
    }

    private void initPrefs() {
        prefs = new PrefsStore(context);
    }

    private boolean isPromptEnabled() {
        return prefs.getPrefs().getBoolean(promptEnabledKey, true);
    }

    private void savePostponedDay(int currentDay) {
        SharedPreferences.Editor prefsEditor = prefs.getPrefs().edit();
        prefsEditor.putInt(postponedDayKey, currentDay);
        prefsEditor.apply();
    }

    private void setPromptEnabled(boolean enabled) {
        SharedPreferences.Editor prefsEditor = prefs.getPrefs().edit();
        prefsEditor.putBoolean(promptEnabledKey, enabled);
        prefsEditor.apply();
    }

    /**
     * Does nothing when show never built a dialog or the dialog is already closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        // Returning before a Dialog is built avoids attaching a window to an activity that is
        // finishing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())){
            return;
        }
        if (!AppHelper.isWallpaperActive(context)) {
            return;
        }
        if (!isPromptEnabled()) {
            return;
        }

        int nowAfterStartdate = prefs.getDaysSinceStart();
        int postponedDay = getPostponedDay();
        // Example: with 10 stored as the postponed day, the prompt is skipped on day 10 and shown
        // again from day 11, so at most one prompt appears per day.
        if (nowAfterStartdate < postponedDay+1) {
            return;
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();

        // Cancelling with back or a touch outside postpones like the later button; button clicks
        // call dismiss, which does not trigger this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialogInterface) {
                int currentDay = prefs.getDaysSinceStart();
                savePostponedDay(currentDay);
            }
        });
    }

    @Override public void onRatingChanged(RatingBar rb, float rating, boolean fromUser) {
        // The cast drops any half star, so the field only ever holds whole stars from 0 to 5.
        this.rating = (int)rating;
    }
}
