/*
 * saveBitmap writes a bitmap and reports its path or the error through ImageCallback, and
 * loadBitmap reads it back from that path.
 */
package com.solvilix.biz.sharing.sdk.image;

import android.graphics.Bitmap;

/**
 * Reads a share picture from a file and saves one to a file, so only its path has to travel.
 */
public interface ImageLoader {

    interface ImageCallback {
        void onSuccess(String imagePath);

        void onFailure(Throwable throwable);
    }

    Bitmap loadBitmap(String imagePath);

    void saveBitmap(Bitmap bitmap, ImageCallback callback);

    void release();
}
