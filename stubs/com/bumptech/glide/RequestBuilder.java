// Stand-in for Glide's RequestBuilder (AAR-only): one image source with its options, loaded into a view, a bitmap or a file.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

public class RequestBuilder {
    private static final String ASSET = "file:///android_asset/";
    // The latest request for each view (main thread only), so a reused view only takes its last image.
    private static final Map<ImageView, RequestBuilder> PENDING = new WeakHashMap<>();

    private final Context context;
    private String source;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String source) {
        this.source = source;
        return this;
    }

    public RequestBuilder load(Uri source) {
        return load(source == null ? null : source.toString());
    }

    public RequestBuilder apply(RequestOptions options) {
        // Replaces earlier options, where Glide merges the new ones in.
        this.options = options;
        return this;
    }

    /** Shows the placeholder, then the image (or the error drawable if it fails). Call on the main thread. */
    public void into(final ImageView view) {
        final int placeholder = options.placeholder, error = options.error;
        if (placeholder != 0) view.setImageResource(placeholder);
        else view.setImageDrawable(null);
        PENDING.put(view, this);
        // The size is read at once, so a view not yet laid out gives 0 and the image keeps its own
        // size. Glide waits for layout instead, and also picks a transform from the view's scale
        // type, which this stub never does.
        final int width = view.getWidth(), height = view.getHeight();
        final Handler main = new Handler(Looper.getMainLooper());
        Glide.EXECUTOR.execute(() -> {
            Bitmap loaded;
            try {
                loaded = bitmap(width, height);
            } catch (Exception e) {
                loaded = null;
            }
            final Bitmap result = loaded;
            main.post(() -> {
                if (PENDING.get(view) != this) return;
                PENDING.remove(view);
                if (result != null) view.setImageBitmap(result);
                else if (error != 0) view.setImageResource(error);
            });
        });
    }

    /** The decoded, transformed bitmap scaled to width x height. */
    public Future<Bitmap> submit(final int width, final int height) {
        // Stretches to exactly width x height whatever the aspect ratio, where Glide's default
        // downsampling keeps the ratio.
        return Glide.EXECUTOR.submit(() -> Bitmap.createScaledBitmap(bitmap(width, height), width, height, true));
    }

    /** The source downloaded into the app's cache directory (once). The size is not used. */
    public Future<File> downloadOnly(int width, int height) {
        return Glide.EXECUTOR.submit(this::download);
    }

    // Decodes the source and applies the transforms for a width x height target (0 or less: the image's own size).
    private Bitmap bitmap(int width, int height) throws IOException {
        String key = source + " " + width + "x" + height + " " + Arrays.toString(options.transforms);
        Bitmap bitmap = options.skipMemoryCache ? null : Glide.MEMORY.get(key);
        if (bitmap != null) return bitmap;
        try (InputStream in = open()) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) throw new IOException("Not an image: " + source);
        int w = width > 0 ? width : bitmap.getWidth();
        int h = height > 0 ? height : bitmap.getHeight();
        for (Transformation t : options.transforms) bitmap = t.transform(bitmap, w, h);
        if (!options.skipMemoryCache) Glide.MEMORY.put(key, bitmap);
        return bitmap;
    }

    // Remote sources go through the disk cache when the options ask for it.
    private InputStream open() throws IOException {
        boolean remote = source != null && (source.startsWith("http://") || source.startsWith("https://"));
        if (remote && options.diskCache != null) return new FileInputStream(download());
        return openSource();
    }

    private InputStream openSource() throws IOException {
        if (source == null) throw new FileNotFoundException("No image source");
        if (source.startsWith(ASSET)) return context.getAssets().open(source.substring(ASSET.length()));
        if (source.startsWith("http://") || source.startsWith("https://")) return new URL(source).openStream();
        if (source.startsWith("file://")) return new FileInputStream(Uri.parse(source).getPath());
        if (source.startsWith("/")) return new FileInputStream(source);
        throw new FileNotFoundException("Unsupported image source: " + source);
    }

    private File download() throws IOException {
        File dir = new File(context.getCacheDir(), "glide");
        File file = new File(dir, UUID.nameUUIDFromBytes(String.valueOf(source).getBytes(StandardCharsets.UTF_8)).toString());
        if (file.exists()) return file;
        try (InputStream in = openSource()) {
            dir.mkdirs();
            // Written to a temporary file first, so a broken download never looks cached.
            File part = File.createTempFile("part", null, dir);
            try (OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                part.delete();
                throw e;
            }
            if (!part.renameTo(file)) throw new IOException("Cannot store " + file);
        }
        return file;
    }
}
