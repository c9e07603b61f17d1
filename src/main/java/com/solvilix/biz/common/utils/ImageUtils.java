/*
 * Queries the external images table of MediaStore for uris and paths, builds a file uri for a new
 * camera photo, asks the media scanner to index a file, and draws drawables into bitmaps.
 */
package com.solvilix.biz.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device gallery through MediaStore.
 */
public class ImageUtils {

    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /** The gallery's pictures, newest first. */
    public static List<Uri> getGalleryImages(Context context) {
        List<Uri> uris = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(IMAGES, new String[]{MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                // Each row's _ID is appended to the table uri, giving a content uri rather than a
                // file path.
                uris.add(ContentUris.withAppendedId(IMAGES, cursor.getLong(0)));
            }
        }
        return uris;
    }

    /** Where a new camera photo goes: a new file under the device's pictures. */
    public static Uri getCameraUri() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The millisecond timestamp names the file, so two calls within the same millisecond give
        // the same uri.
        return Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
    }

    /** Adds the photo file at the path to the device's pictures (the media scanner indexes it). */
    public static void addImageToGallery(Context context, String path) {
        // The MIME type is fixed to JPEG and no completion callback is passed, so the call returns
        // before indexing ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    /** The file path of the gallery picture with this display name, or null. */
    public static String getPathByDisplayName(Context context, String displayName) {
        try (Cursor cursor = context.getContentResolver().query(IMAGES, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{displayName}, null)) {
            // When several pictures share the display name, the first row returned wins.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Draws the drawable into a new width x height bitmap. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // width and height must be above 0, since createBitmap throws otherwise; the drawable
        // keeps the new bounds afterwards.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
