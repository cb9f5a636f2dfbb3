/*
 * Keeps decoded asset images in one process-wide LRU map whose budget is counted in bitmap bytes;
 * a miss in get starts the caller's ThumbnailLoadTask, which later stores its result through put,
 * so the next lookup of that path hits.
 */
package com.mivorio.dev733677.app866340;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/** The app's one cache of decoded asset images, keyed by asset path, sized to an eighth of the app's memory. */
public final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(int maxBytes) {
        cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Weighing entries in bytes makes the constructor's limit a byte budget, not an
                // entry count.
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A memory class of 64 MB gives 64*1024*1024/8 = 8388608 bytes; the first caller's
            // context fixes it.
            instance = new ImageCache(am.getMemoryClass() * 1024 * 1024 / 8);
        }
        return instance;
    }

    /** Returns the cached image, or null after starting the task that loads it. */
    public BitmapDrawable get(String url, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(url);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String url, BitmapDrawable drawable) {
        cache.put(url, drawable);
    }
}
