/*
 * Uploads the shared selection held by ImageSelectionUtils. Each uri is copied to a file, a token
 * is fetched for its extension, the file is uploaded and the url is read from the returned JSON.
 * The uploads run one after another on the io scheduler. The host gets either the full list of
 * urls or a single failure, on the main thread. A static subscription keeps at most one run alive;
 * init and clear empty the selection, and release also cancels the run.
 */
package com.solvilix.biz.common.utils;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.solvilix.biz.common.model.AliYunOSS;

import java.util.ArrayList;
import java.util.List;

import media.MediaTokenApi;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uploads the pictures picked in PictureListActivity (ImageSelectionUtils) to the media store, one
 * after another, and hands back their urls. One screen uses it at a time, between init and release.
 */
public class ImageUploader {

    /** The media store's upload code for feedback pictures (assumed; no file names it). */
    static final String UPLOAD_CODE = "feedback";

    public interface ImageUploadCallback {
        void onUploadSuccess(List<String> files);

        void onUploadFailed();
    }

    private static Subscription subscription;

    public static void init() {
        clear();
    }

    public static boolean isEmpty() {
        return ImageSelectionUtils.getSelected().isEmpty();
    }

    public static List<Uri> getImages() {
        return ImageSelectionUtils.getSelected();
    }

    public static void clear() {
        ImageSelectionUtils.clear();
    }

    /** The picked picture as a file of the app's cache (gallery pictures are content uris). */
    static String toFile(Context context, Uri uri) throws java.io.IOException {
        // A file uri already names a file on disk, so no copy is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String type = context.getContentResolver().getType(uri);
        // The extension follows the provider's MIME type and falls back to "jpg" when the type or
        // its extension is unknown; e.g. image/png gives a ".png" temp file in the cache dir.
        String ext = type == null ? null : android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        java.io.File file = java.io.File.createTempFile("upload", "." + (ext == null ? "jpg" : ext), context.getCacheDir());
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
             java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            org.apache.commons.io.IOUtils.copy(in, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * The type bound makes one object serve as the context and also receive the results.
     */
    public static synchronized <T extends Context & ImageUploadCallback> void upload(final T host) {
        final Context context = host;
        final ImageUploadCallback callback = host;
        // Starting again drops the run still in flight, so only the latest upload reports back.
        cancel();
        // The selection is copied first, so later picks don't change this run; an empty selection
        // yields an empty list and onUploadSuccess.
        subscription = Observable.from(new ArrayList<>(ImageSelectionUtils.getSelected()))
                .concatMap(uri -> {
                    final String path;
                    try {
                        path = toFile(context, uri);
                    } catch (java.io.IOException e) {
                        return Observable.<String>error(e);
                    }
                    return MediaTokenApi.getInstance(context)
                            .fetchToken(UPLOAD_CODE, org.apache.commons.io.FilenameUtils.getExtension(path))
                            .map(token -> {
                                try {
                                    String body = AliYunClientUtil.uploadFile(context, token, path).getServerCallbackReturnBody();
                                    AliYunOSS response = new Gson().fromJson(body, AliYunOSS.class);
                                    if (response == null || response.data == null) {
                                        throw new IllegalStateException("no url for " + path);
                                    }
                                    return response.data.url;
                                } catch (Exception e) {
                                    // Wrapping turns any upload or parse error into an error of
                                    // the stream, which ends the run at onUploadFailed; toList
                                    // then emits nothing, so no partial list is delivered.
                                    throw new RuntimeException(e);
                                }
                            });
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onUploadSuccess, e -> callback.onUploadFailed());
    }

    private static synchronized void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public static void release() {
        cancel();
        clear();
    }
}
