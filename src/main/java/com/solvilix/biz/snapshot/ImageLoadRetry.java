/*
 * Handles image load failures with a capped retry. A failed load whose attempt is below 3 waits
 * 250 × attempt ms, then RetryCallback reloads with attempt + 1. From attempt 3 on it shows the
 * failure indicator instead. The timer is bound to the activity's DESTROY event, so no reload
 * fires after the activity is destroyed.
 */
package com.solvilix.biz.snapshot;

import com.solvilix.biz.common.glide.GlideImageLoader;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

class ImageLoadRetry implements GlideImageLoader.LoadFailureListener {

    final GraffitiActivity activity;
    final int attempt;

    ImageLoadRetry(GraffitiActivity activity, int attempt) {
        this.activity = activity;
        this.attempt = attempt;
    }

    @Override
    public void onLoadFailed(Exception e) {
        // gives up after three attempts, otherwise retries with a growing delay
        if (attempt >= 3) {
            activity.indicator.showFailureIndicator();
        } else {
            // Attempts 0, 1 and 2 wait 0, 250 and 500 ms, so the fourth failed load, at attempt 3,
            // is the one that shows failure.
            Observable.timer(250 * attempt, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new RetryCallback(this));
        }
    }
}
