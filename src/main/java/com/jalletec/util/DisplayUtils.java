/*
 * Returns the default display's width in pixels; the context must be an Activity, or the cast
 * throws.
 */
package com.jalletec.util;

import android.app.Activity;
import android.content.Context;

public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        return ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    }
}
