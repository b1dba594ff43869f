// Stand-in for Glide's DiskCacheStrategy.
package com.bumptech.glide.load.engine;

public class DiskCacheStrategy {
    /** Cache all: remote images are kept in the cache directory and read from there. */
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();
}
