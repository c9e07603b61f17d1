/*
 * Reads pictures from file paths and writes them as JPEG files in the share_images directory of
 * the cache folder. Saving runs on the io scheduler and reports the file path or the error on the
 * main thread. The subscription is kept so that release can cancel it.
 */
package com.solvilix.bay.biz.sharing.helper.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvilix.biz.sharing.sdk.image.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Saves share pictures as JPEG files in the cache folder off the main thread and answers on the
 * main thread; release drops a save still running, so its callback never comes.
 */
public class ImageLoaderImpl implements ImageLoader {

    private final File dir;
    private Subscription saving;

    public ImageLoaderImpl(Context context) {
        dir = new File(context.getCacheDir(), "share_images");
    }

    @Override
    public Bitmap loadBitmap(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            // A path that doesn't decode fails loudly instead of returning null.
            throw new IllegalArgumentException("no picture at " + imagePath);
        }
        return bitmap;
    }

    @Override
    public void saveBitmap(final Bitmap bitmap, final ImageCallback callback) {
        saving = Observable.fromCallable(() -> {
                    // The directory is made on every save, since the cache folder can be cleared
                    // between saves.
                    dir.mkdirs();
                    // A random name for each save, so that saves don't overwrite one another.
                    File file = new File(dir, UUID.randomUUID() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // Quality is 90; a false result becomes an IOException, which reaches
                        // onFailure.
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                            throw new IOException("picture not written");
                        }
                    }
                    return file.getAbsolutePath();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, callback::onFailure);
    }

    @Override
    public void release() {
        if (saving != null) {
            saving.unsubscribe();
        }
    }
}
