package com.solvitra.ethiopia.tracking.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Pictures live in the cache folder Constants.appDirectory, which the FileProvider
 * com.solvitra.ethiopia.fileprovider shares with the camera app.
 */
public class ImageCacheManager {

    private final Context context;

    public ImageCacheManager(Context context) {
        this.context = context;
    }

    /**
     * The current local time in DateTimeUtils.fileFormat plus the extension, for example
     * "20240131154502.jpg".
     */
    public String createPictureName(String extension) {
        return createPictureName(extension, DateTimeUtils.fileFormat);
    }

    public String createPictureName(String extension, String format) {
        return DateTimeUtils.format(format, new Date()) + "." + extension;
    }

    /**
     * The cache folder, or a folder inside it; "" gives the folder itself. The path has no
     * trailing slash.
     */
    public String getDefaultFilePath(String folder) {
        return new File(new File(context.getCacheDir(), Constants.appDirectory), folder).getAbsolutePath();
    }

    /**
     * Creates the cache folder when missing, so the file can be written at once.
     */
    public File getPictureFile(String pictureName) {
        File directory = new File(getDefaultFilePath(""));
        directory.mkdirs();
        return new File(directory, pictureName);
    }

    /**
     * The file the camera app writes its picture to.
     */
    public File createOutputMediaFile(String pictureName) {
        return getPictureFile(pictureName);
    }

    public void copyFileToLocalCache(Uri uri, File file) throws IOException {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        }
    }

    /**
     * Null when the picture is missing or cannot be decoded.
     */
    public Drawable getDrawable(String pictureName) {
        return Drawable.createFromPath(getDefaultFilePath("") + "/" + pictureName);
    }

    public boolean deletePictureInCache(String pictureName) {
        return new File(getDefaultFilePath(""), pictureName).delete();
    }

    /**
     * Draws the laid-out view on white, so transparent parts print white and not black.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
