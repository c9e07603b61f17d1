/*
 * Timer subscriber for ImageLoadRetry: it ignores the tick value and reloads the image with the
 * next attempt number.
 */
package com.solvilix.biz.snapshot;

import rx.functions.Action1;

class RetryCallback implements Action1<Long> {

    final ImageLoadRetry imageLoadRetry;

    RetryCallback(ImageLoadRetry imageLoadRetry) {
        this.imageLoadRetry = imageLoadRetry;
    }

    @Override
    public void call(Long aLong) {
        imageLoadRetry.activity.loadImage(imageLoadRetry.attempt + 1);
    }
}
