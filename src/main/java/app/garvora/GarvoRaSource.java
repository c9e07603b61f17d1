/*
 * Fetches a prompt audio file by URL into a disk cache and hands the resulting File to a listener
 * on the main thread. loadGarvoRa rejects an empty URL, then on a single background thread derives
 * a cache file name from a SHA-1 of the URL. It returns a non-empty cached file at once, or
 * downloads with OkHttp into a ".tmp" file and renames it into place. Results on the background
 * path are posted to the main looper through notifySuccess or notifyError. Because the executor
 * has one thread, loads run one after another, so a repeat load of the same URL finds the file the
 * earlier one cached.
 */
package app.garvora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvilix.biz.common.utils.StorageUtils;

import app.aec.AecDebug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import logging.Logger;

public class GarvoRaSource {
    private static final OkHttpClient httpClient = new OkHttpClient();
    /**
     * One worker thread serializes downloads, so two loads never write the same ".tmp" file at
     * once.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onSuccess(File file);
        void onError(String message);
    }

    public static void loadGarvoRa(Context context, String url, Listener listener) {
        if (url == null || url.isEmpty()) {
            // This error is delivered synchronously on the caller's thread, unlike every other
            // result, which is posted to the main thread.
            listener.onError("prompt url is empty");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File cacheFile = getCacheFile(context, url);
                    // A zero-length file counts as a miss and is downloaded again.
                    if (cacheFile.exists() && cacheFile.length() > 0) {
                        AecDebug.log("GarvoRaSource", "prompt audio cache hit: " + cacheFile.getAbsolutePath());
                        notifySuccess(listener, cacheFile);
                        return;
                    }

                    Request request = new Request.Builder().url(url).get().build();
                    try (Response response = httpClient.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            notifyError(listener, "http " + response.code());
                            return;
                        }
                        ResponseBody body = response.body();
                        if (body == null) {
                            notifyError(listener, "empty body");
                            return;
                        }

                        // Writes into a temporary file first and moves it into place only once the
                        // download is complete, so a failure partway never leaves a cache hit.
                        File tmpFile = new File(cacheFile.getPath() + ".tmp");
                        writeStreamToFile(body.byteStream(), tmpFile);
                        // A failed rename throws into the catch below, so the listener gets
                        // onError rather than a file that is not in place.
                        if (!tmpFile.renameTo(cacheFile)) {
                            tmpFile.delete();
                            throw new IOException("rename cache file failed");
                        }
                        AecDebug.log("GarvoRaSource", "prompt audio cached: " + cacheFile.getAbsolutePath());
                        notifySuccess(listener, cacheFile);
                    }
                } catch (Exception e) {
                    Logger.error("GarvoRaSource", "download prompt audio failed", e);
                    // Exceptions without a message are reported as "unknown".
                    notifyError(listener, e.getMessage() != null ? e.getMessage() : "unknown");
                }
            }
        });
    }

    /**
     * The name is the URL hash plus a short extension. "a/b.mp3" gives ".mp3", but "a/b.mp3?x=1"
     * gives ".bin" because its last dot is 8 characters from the end.
     */
    private static File getCacheFile(Context context, String url) {
        String key = hashKey(url);
        String suffix = ".bin";
        int dotIndex = url.lastIndexOf('.');
        // The suffix is taken only when the last dot is within the last 5 characters. For "x.ab?c"
        // the suffix is ".ab?c", which the query strip below trims to ".ab".
        if (dotIndex > 0 && url.length() - dotIndex <= 5) {
            suffix = url.substring(dotIndex);
            int queryIndex = suffix.indexOf('?');
            if (queryIndex > 0) {
                suffix = suffix.substring(0, queryIndex);
            }
        }
        File dir = new File(com.solvilix.biz.common.utils.StorageUtils.getPublicDir(8), "hivoice_prompt");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key + suffix);
    }

    private static void notifyError(Listener listener, String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(message);
            }
        });
    }

    private static void notifySuccess(Listener listener, File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(file);
            }
        });
    }

    /**
     * SHA-1 gives 20 bytes, written as 40 lowercase hex characters. If hashing fails, the fallback
     * is the hex of String.hashCode, at most 8 characters.
     */
    private static String hashKey(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Formatting a byte with %02x treats it as unsigned, so (byte) -1 becomes "ff",
                // never a signed value.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    /**
     * Copies in 8 KB chunks. Both streams are closed in the finally block even when a read or
     * write throws, and the partial file is left for the caller to handle.
     */
    private static void writeStreamToFile(InputStream in, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }
}
