/*
 * All slow work goes through one single-thread executor, and every background result is posted
 * back through a main-looper Handler, so callers get results on the main thread in the order the
 * work was queued. downloadBitmap and loadBitmapFromUrl share fetch and decode, which pick the
 * source by the address's prefix. readBitmap and compressToBytes run on the calling thread.
 * release shuts the executor down, so it must come last.
 */
package share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The share host's pictures: reads a file, fetches a picture (an http(s) address, a base64 data: url
 * or a file path) off the main thread and compresses one; results come back on the main thread. An
 * upload keeps the picture as a local file and answers its path, which its callers share (WeChat's
 * callers hand it to ShareImageSaver as a file path).
 */
public class ShareImageLoader implements ImageLoaderHandler {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * One thread, so uploads and fetches run strictly one after another and a slow download delays
     * a queued upload.
     */
    private final ExecutorService mIo = Executors.newSingleThreadExecutor();
    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    public Bitmap readBitmap(String bmpPath) {
        // Decodes on the calling thread; BitmapFactory answers null for a missing or unreadable
        // file rather than throwing.
        return BitmapFactory.decodeFile(bmpPath);
    }

    @Override
    public void uploadBitmap(Bitmap bitmap, UrlCallback callback) {
        uploadBitmapWithFormat(bitmap, Bitmap.CompressFormat.JPEG, callback);
    }

    @Override
    public void uploadBitmapWithFormat(Bitmap bitmap, Bitmap.CompressFormat format, UrlCallback callback) {
        mIo.execute(() -> {
            try {
                // PNG gets a .png name and every other format gets .jpg; the file goes to the
                // temporary directory and is not deleted here, since its path is the answer.
                File file = File.createTempFile("share", format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Quality 100 is the highest; PNG ignores quality because it is lossless.
                    bitmap.compress(format, 100, out);
                }
                mMain.post(() -> callback.onSuccess(file.getPath()));
            } catch (IOException e) {
                mMain.post(() -> callback.onFailure(e));
            }
        });
    }

    @Override
    public void downloadBitmap(String url, BitmapCallback callback) {
        fetch(url, callback::onSuccess, callback::onFailure);
    }

    @Override
    public void loadBitmapFromUrl(String url, LocalBitmapCallback callback) {
        fetch(url, callback::onSuccess, callback::onFailure);
    }

    @Override
    public void compressToBytes(@NonNull Bitmap bitmap, int quality, @NonNull ByteArrayCallback callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is clamped to 0..100, so 150 becomes 100 and -5 becomes 0. Unlike the other
        // methods, this one runs on the calling thread and calls back before returning.
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        callback.onSuccess(out.toByteArray());
    }

    @Override
    public void release() {
        // shutdownNow drops queued tasks and interrupts the running one, so their callbacks may
        // never be called; later uploads or fetches are rejected with RejectedExecutionException.
        mIo.shutdownNow();
    }

    /**
     * Lets fetch serve both callback types through method references.
     */
    private interface Result<T> {
        void on(T value);
    }

    private void fetch(String url, Result<Bitmap> loaded, Result<Throwable> failed) {
        mIo.execute(() -> {
            try {
                Bitmap bitmap = decode(url);
                // A decode that yields null becomes an IOException, so the failure path fires
                // rather than a null success.
                if (bitmap == null) {
                    throw new IOException("not a picture: " + url);
                }
                mMain.post(() -> loaded.on(bitmap));
            } catch (Exception e) {
                // Every Exception lands here, including a bad base64 body or a malformed URL from
                // decode, and is reported on the main thread.
                mMain.post(() -> failed.on(e));
            }
        });
    }

    private Bitmap decode(String url) throws IOException {
        if (url == null) {
            throw new IOException("no picture address");
        }
        if (url.startsWith("data:")) {
            // Takes everything after the first comma, so "data:image/png;base64,AAAA" decodes
            // "AAAA"; with no comma, indexOf gives -1 and the whole string is decoded.
            byte[] data = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // Anything that is not http(s) is read as a local path, so a "file:" URI string
            // decodes to null and reaches the failure path.
            return BitmapFactory.decodeFile(url);
        }
        // execute() blocks, which is why decode only runs on mIo; the response is closed when the
        // block ends.
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return BitmapFactory.decodeStream(response.body().byteStream());
        }
    }
}
