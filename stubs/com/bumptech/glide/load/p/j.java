// Stand-in for Glide's DiskCacheStrategy (obfuscated as com.bumptech.glide.load.p.j).
package com.bumptech.glide.load.p;

public class j {
    /** Cache all: remote images are kept in the cache directory and read from there. */
    public static final j a = new j();
}
