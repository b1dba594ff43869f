// Stand-in for Glide's StateVerifier: told when a pooled object is recycled or taken.
package com.bumptech.glide.util.pool;

public abstract class StateVerifier {
    /** Records whether the owner now sits in a pool. */
    public abstract void setRecycled(boolean isRecycled);
}
