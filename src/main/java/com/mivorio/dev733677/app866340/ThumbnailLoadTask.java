/*
 * One instance loads one asset path once: ImageCache.get calls execute on a miss, doInBackground
 * decodes on a worker thread, and onPostExecute on the main thread caches the result and shows it
 * only if the view still wants it.
 */
package com.mivorio.dev733677.app866340;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread, caches it, and shows it on the view while the
 * view's tag still names that asset (a recycled view may wait for another one by then).
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String url;
    private final Context context;

    public ThumbnailLoadTask(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
        // The worker thread uses only this context, not the view.
        this.context = imageView.getContext().getApplicationContext();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = context.getAssets().open(url)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Undecodable data gives a null bitmap and a null result, as does a missing asset
            // below.
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A failed load caches nothing, so the next lookup of that path starts a new task.
        if (drawable != null) {
            ImageCache.getInstance(context).put(url, drawable);
            if (url.equals(imageView.getTag())) {
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
