// Stand-in for com.bumptech.glide.request.RequestOptions, the same options as q.h under their other name.
package com.bumptech.glide.request;

import com.bumptech.glide.q.h;

public class RequestOptions extends h {
    /** New default options. */
    public static RequestOptions j0() {
        return new RequestOptions();
    }
}
