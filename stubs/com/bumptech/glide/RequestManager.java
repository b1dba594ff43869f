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

    /** As bitmap; every request here gives bitmaps. */
    public RequestBuilder m() {
        return new RequestBuilder(context);
    }

    public RequestBuilder load(String source) {
        return m().load(source);
    }

    public RequestBuilder load(Uri source) {
        return m().load(source);
    }

    public RequestBuilder t(String source) {
        return load(source);
    }
}
