/*
 * Looks up the platform's own dimen resources by name in the "android" package and returns their
 * size in whole pixels.
 */
package com.jalletec.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Heights of the system bars from the platform's dimens, 0 where the platform has none.
 */
public class SystemBarInsets {
    public static int getStatusBarHeight(Context context) {
        return getDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimen(context, "navigation_bar_height");
    }

    private static int getDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so a missing dimen gives 0 instead
        // of a Resources.NotFoundException.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
