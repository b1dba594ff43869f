// Stand-in for Glide's RequestOptions (obfuscated as com.bumptech.glide.q.h).
package com.bumptech.glide.q;

public class h extends a_2<h> {
    /** New default options. */
    public static h m0() {
        return new h();
    }
}
