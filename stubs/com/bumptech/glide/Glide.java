// Stand-in for com.bumptech.glide.Glide (AAR-only): loads images off the main thread into views, bitmaps or cache files.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {
    // Decoding and downloading run here.
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "glide");
        t.setDaemon(true);
        return t;
    });

    // Finished bitmaps by request key, up to an eighth of the heap.
    static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static RequestManager with(Context context) {
        // A new manager on each call, with no lifecycle tie, unlike Glide, which pauses requests
        // with the activity or fragment.
        return new RequestManager(context);
    }
}
