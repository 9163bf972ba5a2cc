// Stand-in for com.budiyev.android:image-loader (not served by the registry here): loads a bitmap
// from an http(s) URL, a content or file URI or a plain file path, either at once (loadSync) or on a
// background thread that then hands it to the LoadCallback and shows it in an ImageView.
package com.budiyev.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Context context;
    private String path;
    private LoadCallback loadCallback;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader from(String path) {
        this.path = path;
        return this;
    }

    public ImageLoader onLoaded(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
        return this;
    }

    // Null when the source can't be read or decoded.
    public Bitmap loadSync() {
        String scheme = Uri.parse(path).getScheme();
        try (InputStream in = scheme == null ? new FileInputStream(path)
                : scheme.startsWith("http") ? new URL(path).openStream()
                : context.getContentResolver().openInputStream(Uri.parse(path))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void load() {
        load(null);
    }

    public void load(ImageView view) {
        EXECUTOR.execute(() -> {
            Bitmap bitmap = loadSync();
            if (bitmap == null) {
                return;
            }
            if (view != null) {
                view.post(() -> view.setImageBitmap(bitmap));
            }
            loadCallback.onLoaded(bitmap);
        });
    }
}
