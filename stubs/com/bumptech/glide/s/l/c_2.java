// Stand-in for Glide's StateVerifier (obfuscated as com.bumptech.glide.s.l.c_2): told when a pooled object is recycled or taken.
package com.bumptech.glide.s.l;

public abstract class c_2 {
    /** Records whether the owner now sits in a pool. */
    public abstract void b(boolean isRecycled);
}
