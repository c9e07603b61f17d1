/*
 * Shows the screenshot named by the "path" extra on a GraffitiView so the user can draw on it,
 * then saves the result and passes its Uri to the FeedbackPreferences callback before finishing.
 * GlideImageLoader loads the image and ImageLoadRetry handles failures, while the indicator's
 * failure handler restarts loading from attempt zero. Stroke changes flip hasDrawing, which slides
 * the toolbar and bottom bar out or back with two animators that cancel each other. Saving copies
 * the canvas bitmap on the main thread, writes it on an io thread into MediaStore or a PNG file,
 * and reports back on the main thread.
 */
package com.solvilix.biz.snapshot;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.common.utils.TranslationAnimUtils;
import com.solvilix.biz.snapshot.cview.GraffitiView;

import app.res.ViewIds;
import app.res.LayoutIds;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import rx.functions.Action1;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import rx.android.schedulers.AndroidSchedulers;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;

public class GraffitiActivity extends BizActivity implements View.OnClickListener {

    /**
     * Both must be granted: hasStoragePermissions and onRequestPermissionsResult check every
     * entry.
     */
    private final String[] storagePermissions = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Matched in onRequestPermissionsResult to pick out the result of this activity's own request.
     */
    private final int requestCode = 35393;
    private String fromSource;
    private String imagePath;
    private View nextButton;
    private View clearButton;
    private View bottomBar;
    private GraffitiView canvas;
    /**
     * Last stroke state reported by the canvas, compared so toolbar animations run only when the
     * state actually flips.
     */
    private boolean hasDrawing;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private RequestManager glide;

    /**
     * Package-private because ImageLoadRetry calls showFailureIndicator on it directly.
     */
    IndicatorWrapper indicator;

    /**
     * Used both at creation and from the indicator's failure handler, and it always restarts at
     * attempt 0.
     */
    private void init() {
        indicator.showIndicator();
        loadImage(0);
    }

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(ViewIds.toolbar_base);
    }

    protected boolean isFeedbackActionEnable() {
        return false;
    }

    /**
     * Returns false on the first permission not granted.
     */
    private boolean hasStoragePermissions() {
        for (String perm : storagePermissions) {
            int permission = ContextCompat.checkSelfPermission(this, perm);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void saveGraffiti() {
        // Storage permission is only demanded on the MediaStore path. After the dialog the user
        // must tap next again, because the permission result does not resume saving.
        if (FeedbackPreferences.getInstance(this.getApplicationContext()).isSharingEnabled() && !hasStoragePermissions()) {
            requestStoragePermission();
            return;
        }
        // On success this dialog is never dismissed here; the activity finishes instead. Only the
        // error path dismisses it.
        showProgressDialog("正在保存图片...");
        // The drawing cache must be enabled before reading the bitmap; it is copied and disabled
        // again here on the main thread.
        canvas.setDrawingCacheEnabled(true);
        Bitmap cache = canvas.getDrawingCache();
        // A null cache leaves drawing null, and the file path then throws inside the try, which
        // ends in the error toast.
        final Bitmap drawing = cache == null ? null : Bitmap.createBitmap(cache);
        canvas.setDrawingCacheEnabled(false);
        Observable.create(new Observable.OnSubscribe<Uri>() {
            @Override
            public void call(Subscriber<? super Uri> subscriber) {
                OutputStream output = null;
                try {
                    Bitmap bitmap = drawing;
                    if (FeedbackPreferences.getInstance(getApplicationContext()).isSharingEnabled()) {
                        // The title joins a random UUID and the current time so each inserted
                        // image gets a distinct name. The description is empty.
                        String url = MediaStore.Images.Media.insertImage(GraffitiActivity.this.getApplicationContext().getContentResolver(), bitmap,
                                "sb_" + UUID.randomUUID().toString() + "_" + System.currentTimeMillis(), "");
                        subscriber.onNext(Uri.parse(url));
                    } else {
                        // The file name is fixed, so each non-sharing save overwrites the previous
                        // drawing in that directory.
                        File targetFile = new File(StorageUtils.getPublicSubDir(8, "graffiti_image"), "graffiti");
                        output = new FileOutputStream(targetFile);
                        // PNG is lossless, so the quality value of 100 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        output.flush();
                        subscriber.onNext(Uri.fromFile(targetFile));
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    // On the MediaStore path output is still null, which closeQuietly ignores.
                    IOUtils.closeQuietly(output);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Uri>() {
                    @Override
                    public void call(Uri url) {
                        // The activity finishes even when no callback is registered, so the saved
                        // Uri is then simply dropped.
                        FeedbackPreferences.FeedbackCallback callback = FeedbackPreferences.getInstance(GraffitiActivity.this.getApplicationContext()).getCallback();
                        if (callback != null) {
                            callback.onFeedback(GraffitiActivity.this, url);
                        }
                        GraffitiActivity.this.finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The activity stays open after a failure, so the user can tap next again
                        // to retry.
                        dismissProgressDialog();
                        showToast("保存图片失败");
                    }
                });
    }

    /**
     * Slides the toolbar up by its height and the bottom bar down by its height together over 250
     * ms. The animator is built once on first use, so the distances use the heights measured at
     * that moment.
     */
    private void hideToolbar() {
        if (hideAnimator == null) {
            ObjectAnimator topOut = TranslationAnimUtils.animateTranslationY(getToolbar(),
                    0, -getToolbar().getMeasuredHeight(), 250, null);
            ObjectAnimator bottomOut = TranslationAnimUtils.animateTranslationY(bottomBar,
                    0, bottomBar.getMeasuredHeight(), 250, null);
            hideAnimator = new AnimatorSet();
            hideAnimator.play(topOut).with(bottomOut);
        }
        // Cancelling a running show first stops the two sets from driving the same views at once.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        hideAnimator.start();
    }

    /**
     * Using the file's lastModified time as the signature makes Glide reload an edited file at the
     * same path instead of serving its cached copy. The attempt number goes to ImageLoadRetry,
     * which schedules loadImage(attempt + 1) on failure.
     */
    final void loadImage(final int attempt) {
        File target = new File(this.imagePath);
        GlideImageLoader.with(glide)
                .load(target)
                .signature(String.valueOf(target.lastModified()))
                .successListener(new GlideImageLoader.LoadSuccessListener() {
                    @Override
                    public void onLoadSucceeded() {
                        indicator.hideIndicator();
                    }
                })
                .failureListener(new ImageLoadRetry(this, attempt))
                .into(canvas)
                .start();
    }

    /**
     * The dialog has only a positive button, and the system permission request starts when it is
     * tapped.
     */
    private void requestStoragePermission() {
        new AlertDialog.Builder(this).setMessage("我们需要申请存储权限，用来在手机相册中保存反馈截图")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(GraffitiActivity.this, storagePermissions, requestCode);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

    /**
     * Mirror of hideToolbar: it slides both bars from off-screen back to zero over 250 ms, using
     * heights captured when the animator is first built.
     */
    private void showToolbar() {
        if (showAnimator == null) {
            ObjectAnimator topIn = TranslationAnimUtils.animateTranslationY(getToolbar(),
                    -getToolbar().getMeasuredHeight(), 0, 250, null);
            ObjectAnimator bottomIn = TranslationAnimUtils.animateTranslationY(bottomBar,
                    bottomBar.getMeasuredHeight(), 0, 250, null);
            showAnimator = new AnimatorSet();
            showAnimator.play(topIn).with(bottomIn);
        }
        // Cancels a running hide so the show animation is not fought mid-way.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        showAnimator.start();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == clearButton) {
            canvas.clearDrawing();
        } else if (v == nextButton) {
            saveGraffiti();
        }
        // Click tracking runs for every click, including ones that match neither button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.biz_activity_graffiti);
        glide = Glide.with(this);
        Intent data = getIntent();
        // Read from the intent, but nothing shown here uses it.
        fromSource = data.getStringExtra("from");
        // If the "path" extra is missing, imagePath stays null, and new File(null) in loadImage
        // throws.
        imagePath = data.getStringExtra("path");
        nextButton = findViewById(ViewIds.biz_graffiti_next);
        clearButton = findViewById(ViewIds.biz_graffiti_clear);
        bottomBar = findViewById(ViewIds.biz_graffiti_bottom);
        canvas = (GraffitiView) findViewById(ViewIds.biz_graffiti_canvas);
        indicator = (IndicatorWrapper) findViewById(ViewIds.indicator_wrapper);
        nextButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // A tap on the failure indicator runs init again, which starts a fresh retry sequence from
        // attempt 0.
        indicator.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                init();
            }
        });
        canvas.setCallback(new GraffitiView.StrokeCallback() {
            @Override
            public void onStrokeChanged(boolean changed) {
                // The canvas may report the same state repeatedly, but only a change from empty to
                // drawn or back starts an animation.
                if (hasDrawing != changed) {
                    hasDrawing = changed;
                    if (hasDrawing) {
                        hideToolbar();
                    } else {
                        showToolbar();
                    }
                }
            }
        });
        // Runs after the views and listeners are bound, because loading uses canvas and indicator
        // and its failures call back into them.
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == this.requestCode) {
            // An empty result array means the request was interrupted, and it is reported the same
            // way as a denial.
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "没有存储权限", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            } else {
                Toast.makeText(this, "没有存储权限", Toast.LENGTH_LONG).show();
            }
        }
    }
}
