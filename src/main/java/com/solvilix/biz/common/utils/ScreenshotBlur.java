/*
 * Produces a blurred copy of an activity's window as a drawable. The decor view's drawing cache
 * flows through an RxJava chain that trims the navigation bar area, drops a null capture, shrinks
 * the image eightfold and blurs it. The capture happens on subscription, and the later steps run
 * on the computation scheduler.
 */
package com.solvilix.biz.common.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.solvilix.biz.common.glide.BlurUtils;

import rx.functions.Func1;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ScreenshotBlur {

    /**
     * Width and height are divided by 8 and truncated, so 1080x1920 becomes 135x240; a side under
     * 8 pixels gives 0 and createBitmap throws. The canvas scale fits the whole source into the
     * small bitmap, and bitmap filtering smooths the downscale. A recycled source is skipped,
     * which leaves the small bitmap undrawn before the blur. The radius is truncated, so 12.7
     * becomes 12.
     */
    private static Bitmap blurBitmap(Bitmap bitmap, float radius) {
        // Scale down by 8 times before blurring
        Bitmap temp =
                Bitmap.createBitmap(
                        (int) (bitmap.getWidth() / 8f),
                        (int) (bitmap.getHeight() / 8f),
                        Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(temp);
        canvas.scale(1 / 8f, 1 / 8f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }

        return BlurUtils.blur(temp, (int) radius, true);
    }

    public static Observable<BitmapDrawable> captureBlurredScreen(
            final Activity activity, final float radius) {
        // No subscribeOn is set, so the capture runs on the subscribing thread and any exception
        // from it reaches onError. Results arrive on a computation thread, so a subscriber that
        // touches views must switch back to the main thread itself.
        return Observable.create(
                        new Observable.OnSubscribe<Bitmap>() {
                            @Override
                            public void call(Subscriber<? super Bitmap> subscriber) {
                                try {
                                    subscriber.onNext(captureDecorView(activity));
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                }
                            }
                        })
                .observeOn(Schedulers.computation())
                .map(
                        new Func1<Bitmap, Bitmap>() {
                            @Override
                            public Bitmap call(Bitmap bitmap) {
                                // 导航栏在窗口内时，裁掉导航栏所占区域
                                int navBarSize = WindowUtils.getNavigationBarSize(activity);
                                boolean hasNavBarInWindow = WindowUtils.hasNavigationBarInWindow(activity);
                                if (hasNavBarInWindow && bitmap != null) {
                                    if (activity.getRequestedOrientation()
                                            == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                        bitmap =
                                                Bitmap.createBitmap(
                                                        bitmap,
                                                        0,
                                                        0,
                                                        bitmap.getWidth(),
                                                        bitmap.getHeight() - navBarSize);
                                    } else {
                                        bitmap =
                                                Bitmap.createBitmap(
                                                        bitmap,
                                                        0,
                                                        0,
                                                        bitmap.getWidth() - navBarSize,
                                                        bitmap.getHeight());
                                    }
                                }
                                return bitmap;
                            }
                        })
                .filter(
                        new Func1<Bitmap, Boolean>() {
                            @Override
                            public Boolean call(Bitmap bitmap) {
                                return bitmap != null;
                            }
                        })
                .map(
                        new Func1<Bitmap, BitmapDrawable>() {
                            @Override
                            public BitmapDrawable call(Bitmap originalBitmap) {
                                return new BitmapDrawable(
                                        activity.getResources(), blurBitmap(originalBitmap, radius));
                            }
                        });
    }

    /**
     * Returns the decor view's own cache bitmap, not a copy, and that bitmap can be null when the
     * cache cannot be built.
     */
    private static Bitmap captureDecorView(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        rootView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        rootView.buildDrawingCache();
        return rootView.getDrawingCache();
    }
}
