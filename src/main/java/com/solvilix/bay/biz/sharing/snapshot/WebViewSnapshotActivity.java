/*
 * Loads a page in an X5 web view and waits for the page to navigate to a render-finished signal
 * URL. It then draws the page into a bitmap, shrinks and JPEG-compresses it under a byte limit,
 * and writes it to a cache file. The result goes back to the caller through setResult: code 200
 * with the file path, or 400 with an error message, and the activity finishes either way. onCreate
 * reads the URL and limit from the intent and picks the cache directory before any capture can
 * run. takeSnapshot chains the measuring, drawing and saving steps across the main and io threads.
 */
package com.solvilix.bay.biz.sharing.snapshot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.solvilix.bay.biz.sharing.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.webview.X5ProgressBarWebView;
import com.solvilix.biz.web.core.IWebView;
import com.solvilix.biz.web.core.WebViewCallbackAdapter;
import com.solvilix.biz.web.core.impl.X5WebViewImpl;
import com.solvilix.biz.web.setup.WebViewInitializer;
import sentry.ExceptionLogger;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 将网页截图并保存到文件的Activity，后续可通过onActivityResult()回传给调用方
 */
public class WebViewSnapshotActivity extends BizActivity {

    /**
     * Receives web view events. Only the signal URL is acted on; the other callbacks keep the
     * adapter's behaviour.
     */
    private IWebView.WebViewCallback webViewListener = new WebViewCallbackAdapter() {

        @Override
        public void onPageStarted(String url) {
            super.onPageStarted(url);
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
        }

        @Override
        public boolean shouldInterceptUrl(String url) {
            // The page signals it has finished rendering by navigating to this exact URL.
            // Returning true keeps the web view from loading it, and the capture starts instead.
            if ("solvilix.native.app://webview/render-finished".equals(url)) {
                takeSnapshot();
                return true;
            }
            return false;
        }
    };

    private X5WebViewImpl webViewHelper;

    private int maxImageSize;

    private File cacheDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_sharing_activity_web_snapshot);
        // init webview
        String url = getIntent().getStringExtra(INTENT_SNAPSHOT_URL);
        // A missing extra falls back to 2 MB (2,097,152 bytes). saveBitmapToFile also maps values
        // of zero or less to that same limit.
        maxImageSize = getIntent().getIntExtra(INTENT_MAX_IMAGE_SIZE, 1024 * 1024 * 2); // 默认2M

        // The external cache can be null when shared storage is unavailable, so the internal cache
        // directory is the fallback.
        cacheDir = getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = getCacheDir();
        }

        X5ProgressBarWebView x5WebView = (X5ProgressBarWebView) findViewById(R.id.biz_sharing_snapshot_webview);
        webViewHelper = new X5WebViewImpl(x5WebView);
        webViewHelper.setWebViewCallback(webViewListener);
        // The drawing cache is enabled here so that snapshotWholePage can build it later.
        webViewHelper.getView().setDrawingCacheEnabled(true);
        WebViewInitializer.init(this, webViewHelper);
        // The dialog stays up until the subscriber in takeSnapshot dismisses it, on success or on
        // failure.
        showProgressDialog("正在获取分享图片");
        // load the page; the snapshot starts once it reports render-finished
        webViewHelper.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the capture as one Rx chain: measuring and drawing stay on the main thread, while
     * compression and file writing move to the io scheduler. An error not caught inside a step
     * ends in onError. bindUntilEvent drops the result if the activity is destroyed first, so
     * setResult and finish are then skipped.
     */
    private void takeSnapshot() {
        // the page size is read on the main thread
        Observable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Boolean, ImageSize>() {
                    @Override
                    public ImageSize call(Boolean isRoundBorder) {
                        // Content size is in unscaled page units, so it is multiplied by the zoom
                        // scale. For example, content of 360 x 2000 at scale 3.0 gives a 1080 x
                        // 6000 image.
                        float scale = webViewHelper.getScale();
                        int height = (int) (webViewHelper.getContentHeight() * scale);
                        int width = (int) (webViewHelper.getContentWidth() * scale);
                        logDebug("scale=" + scale + " height=" + height + " width=" + width);
                        return new ImageSize(width, height);
                    }
                })
                .observeOn(Schedulers.io())
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ImageSize, Bitmap>() {
                    @Override
                    public Bitmap call(ImageSize imageSize) {
                        Bitmap resultBitmap;
                        // If the full-page draw throws an Exception, the error is reported and
                        // only the visible area is captured instead. An exception from that
                        // fallback reaches onError.
                        try {
                            resultBitmap = snapshotWholePage(imageSize);
                        } catch (Exception e) {
                            ExceptionLogger.report(new Exception("snapshot failed.", e));
                            resultBitmap = snapshotBackup();
                        }
                        return resultBitmap;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Bitmap, Observable<File>>() {
                    @Override
                    public Observable<File> call(Bitmap bitmap) {
                        // Save errors are turned into an error stream so they reach onError
                        // instead of being thrown inside the operator.
                        try {
                            File file = saveBitmapToFile(bitmap, maxImageSize);
                            return Observable.just(file);
                        } catch (Exception e) {
                            return Observable.error(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<File>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                        //do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionLogger.report(new Exception("snapshot all failed.", e));
                        dismissProgressDialog();
                        // report
                        Intent intent = new Intent();
                        // The caller reads the message under RESULT_INTENT_FAILED_ERROR_MSG. It is
                        // null if the exception carried no message.
                        intent.putExtra(RESULT_INTENT_FAILED_ERROR_MSG, e.getMessage());
                        setResult(ACTIVITY_RESULT_CODE_FAILED, intent);
                        finish();
                    }

                    @Override
                    public void onNext(File file) {
                        dismissProgressDialog();
                        // report
                        Intent intent = new Intent();
                        // Only the path is returned; the file lives in the cache directory chosen
                        // in onCreate.
                        intent.putExtra(RESULT_INTENT_SUCCESS_FILE_PATH, file.getAbsolutePath());
                        setResult(ACTIVITY_RESULT_CODE_SUCCESS, intent);
                        finish();
                    }
                });
    }

    /**
     * Allocates a bitmap of the full scaled content size and draws the whole page into it, not
     * just the visible part. At 4 bytes per pixel, a 1080 x 6000 page needs 25,920,000 bytes.
     */
    private Bitmap snapshotWholePage(ImageSize imageSize) {
        //snapshot whole page
        Log.d("WebViewSnapshot", "do snapshotWholePage");
        webViewHelper.getView().buildDrawingCache();
        float scale = webViewHelper.getScale();
        Bitmap bitmap = Bitmap.createBitmap(imageSize.width, imageSize.height, Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bitmap);
        bigCanvas.scale(scale, scale);
        webViewHelper.drawContent(bigCanvas, false, false);
        return bitmap;
    }

    /**
     * A fallback capture sized to the web view's on-screen width and height, so content outside
     * that area is cut off.
     */
    private Bitmap snapshotBackup() {
        //snapshot backup
        Log.d("WebViewSnapshot", "do snapshotBackup");
        View webView = webViewHelper.getView();
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    /**
     * Shrinks the bitmap by the calculateScale divisor, then encodes it as JPEG. Encoding starts
     * at quality 100 and drops by 10 while the output exceeds the byte limit, stopping at quality
     * 10 even if the output is still too large. For example, 3 MB at 100 and 1.8 MB at 90 with a 2
     * MB limit stops at 90. The bytes go to a new file in cacheDir.
     */
    public File saveBitmapToFile(Bitmap bitmap, int maxLength) throws Exception {
        float scale = calculateScale(bitmap.getWidth(), bitmap.getHeight());
        int maxBytes = maxLength <= 0 ? 1024 * 1024 * 2 : maxLength;
        int width = (int) (bitmap.getWidth() / scale);
        int height = (int) (bitmap.getHeight() / scale);
        Bitmap lessBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(lessBitmap);
        // This rect is the destination: the whole source bitmap (null src) is drawn stretched into
        // width x height.
        Rect srcR = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, null, srcR, null);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        lessBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Starts as true, so the exception below is thrown only if a re-encode inside the loop
        // returns false.
        boolean compress = true;
        while (baos.toByteArray().length > maxBytes && quality > 10) {
            baos.reset();
            quality -= 10;
            compress = lessBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        if (!compress) {
            throw new Exception("compress failed.");
        }
        // A random UUID gives each snapshot its own file name, with no extension.
        File file = new File(cacheDir, "bay_snapshot_cache_" + UUID.randomUUID());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            baos.writeTo(fos);
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        return file;
    }

    protected void logDebug(String s) {
        Log.d("WebViewSnapshot", s);
    }

    /**
     * Carries the measured width and height from the measuring step to the drawing step.
     */
    static class ImageSize {

        public ImageSize(int w, int h) {
            width = w;
            height = h;
        }

        public int width;
        public int height;
    }

    /**
     * 保存的分享图最大长度，如果不填写，默认bay sdk保存分享为2M
     */
    public static final String INTENT_MAX_IMAGE_SIZE = "INTENT_MAX_IMAGE_SIZE";

    /**
     * 需要保存为分享图的页面
     */
    public static final String INTENT_SNAPSHOT_URL = "INTENT_SNAPSHOT_URL";

    /**
     * snapshot失败的错误信息，如果失败会传递失败的错误信息
     */
    public static final String RESULT_INTENT_FAILED_ERROR_MSG = "RESULT_INTENT_FAILED_ERROR_MSG";

    /**
     * snapshot成功的地址，请注意这个地址不能永久使用
     */
    public static final String RESULT_INTENT_SUCCESS_FILE_PATH = "RESULT_INTENT_SUCCESS_FILE_PATH";

    /**
     * snapshot的成功返回码mapping，成功调用snapshot获取到图片地址
     */
    public static final int ACTIVITY_RESULT_CODE_SUCCESS = 200;

    /**
     * snapshot的失败返回码mapping，请查看RESULT_INTENT_FAILED_ERROR_MSG获取失败的错误信息
     */
    public static final int ACTIVITY_RESULT_CODE_FAILED = 400;

    /**
     * Returns the divisor that fits a wide image into 1080 pixels of width or a tall image into
     * 1920 pixels of height. For example, 2160 x 1000 gives 2.0 (1080 x 500) and 1080 x 6000 gives
     * 3.125 (345 x 1920). Square images and images within the limits keep scale 1.
     */
    private float calculateScale(int w, int h) {
        float scale = 1;
        if (w > h && w > 1080) {
            scale = (float) w / 1080;
        } else if (h > w && h > 1920) {
            scale = (float) h / 1920;
        }
        if (scale <= 0) {
            scale = 1;
        }
        return scale;
    }

    /**
     * 快照调用入口
     *
     * @param context 上下文
     * @param url     进行截图的目标地址
     * @return WebViewSnapshotActivity的Intent页面
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewSnapshotActivity.class);
        intent.putExtra(INTENT_SNAPSHOT_URL, url);
        // The 2 MB limit is always written here, so onCreate's own default applies only to intents
        // built some other way.
        intent.putExtra(INTENT_MAX_IMAGE_SIZE, 1024 * 1024 * 2); // 默认2M
        return intent;
    }


}
