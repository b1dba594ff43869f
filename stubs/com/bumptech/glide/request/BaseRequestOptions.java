// Stand-in for Glide's BaseRequestOptions: options that change in place and return themselves.
package com.bumptech.glide.request;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> {
    // Read by the request when it runs.
    public int placeholder;
    public int error;
    public Transformation[] transforms = new Transformation[0];
    public DiskCacheStrategy diskCache;
    public boolean skipMemoryCache;

    /** Placeholder drawable shown while loading. */
    public T placeholder(int resId) {
        placeholder = resId;
        return (T) this;
    }

    /** Error drawable shown when loading fails. */
    public T error(int resId) {
        error = resId;
        return (T) this;
    }

    /** Transforms applied to the bitmap in order. */
    public T transform(Transformation... transforms) {
        // With no transforms this clears earlier ones, where Glide leaves them as they are.
        this.transforms = transforms.clone();
        return (T) this;
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCache = strategy;
        return (T) this;
    }

    public T skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return (T) this;
    }
}
