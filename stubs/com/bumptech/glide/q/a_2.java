// Stand-in for Glide's BaseRequestOptions (obfuscated as com.bumptech.glide.q.a_2): options that change in place and return themselves.
package com.bumptech.glide.q;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.p.j;

@SuppressWarnings("unchecked")
public abstract class a_2<T extends a_2<T>> {
    // Read by the request when it runs.
    public int placeholder;
    public int error;
    public Transformation[] transforms = new Transformation[0];
    public j diskCache;
    public boolean skipMemoryCache;

    /** Placeholder drawable shown while loading. */
    public T T(int resId) {
        placeholder = resId;
        return (T) this;
    }

    /** Error drawable shown when loading fails. */
    public T i(int resId) {
        error = resId;
        return (T) this;
    }

    /** Transforms applied to the bitmap in order. */
    public T h0(Transformation... transforms) {
        this.transforms = transforms.clone();
        return (T) this;
    }

    /** Disk cache strategy. */
    public T f(j strategy) {
        diskCache = strategy;
        return (T) this;
    }

    /** Skip the memory cache. */
    public T c0(boolean skip) {
        skipMemoryCache = skip;
        return (T) this;
    }
}
