/*
 * fetch has Glide download a URL on an IO thread and reports onStart, then onSuccess with the
 * cached file or onFailure on the main thread. Only one download is live at a time. fetch and
 * release unsubscribe the previous one, whose callbacks then never fire.
 */
package com.solvilix.biz.sharing.sdk.image;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Downloads the image to share to a local file (Glide's cache); the last callback set hears the
 * outcome.
 */
public class ShareImageFetcher {

    public interface Callback {
        void onStart();

        void onSuccess(File imageFile);

        void onFailure();
    }

    private final Context context;
    private Callback callback;
    private Subscription subscription;

    public ShareImageFetcher(Context context) {
        // Keeping the application context means no activity is held for the length of a download.
        this.context = context.getApplicationContext();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void fetch(final String url) {
        // Cancels any earlier download first, so a slow earlier URL cannot report after a newer
        // one.
        release();
        if (callback != null) {
            callback.onStart();
        }
        // submit().get() blocks until Glide has the file, which is why the call runs on
        // Schedulers.io; any exception it throws arrives as onFailure.
        subscription = Observable.fromCallable(() -> Glide.with(context).downloadOnly().load(url).submit().get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // The callback field is read at delivery time, so a setCallback(null) made
                    // during a download silences it.
                    if (callback != null) {
                        callback.onSuccess(file);
                    }
                }, e -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                });
    }

    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
