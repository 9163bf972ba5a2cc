// Stand-in for com.budiyev.android:image-loader (not served by the registry here): told the
// bitmap once an ImageLoader request has loaded it, on the loading thread.
package com.budiyev.android.imageloader;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface LoadCallback {
    void onLoaded(@NonNull Bitmap image);
}
