// Stand-in for Glide's bitmap Transformation: makes a new bitmap from a decoded one for a target size.
package com.bumptech.glide.load;

import android.graphics.Bitmap;

public interface Transformation {
    /**
     * Glide's takes a Context and a Resource instead.
     */
    Bitmap transform(Bitmap source, int width, int height);
}
