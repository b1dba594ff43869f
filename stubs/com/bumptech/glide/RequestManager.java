// Stand-in for Glide's RequestManager (AAR-only): starts requests for one context.
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** Every request here gives bitmaps. */
    public RequestBuilder asBitmap() {
        return new RequestBuilder(context);
    }

    public RequestBuilder load(String source) {
        // Bitmaps only, where Glide's load gives drawables, GIFs included.
        return asBitmap().load(source);
    }

    public RequestBuilder load(Uri source) {
        return asBitmap().load(source);
    }
}
