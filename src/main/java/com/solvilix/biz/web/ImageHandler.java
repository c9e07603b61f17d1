/*
 * Handles a page's request to pick a picture in three steps. handleUrl checks the app-scheme link,
 * keeps its code and callback, and opens a picker. onActivityResult copies the chosen content into
 * the cache directory and posts the file's URI as a PictureSelectedEvent. upload, given a path,
 * fetches a token for the code and extension, uploads the file and builds the script that calls
 * the callback with the stored address. The fields carry state between these steps.
 */
package com.solvilix.biz.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.solvilix.biz.common.model.AliYunOSS;
import com.solvilix.biz.common.utils.AliYunClientUtil;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.misc.event.PictureSelectedEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import media.MediaTokenApi;
import rx.Observable;
import rx.exceptions.Exceptions;

/**
 * Lets a page pick a picture (solvilix.native.app://image/select?code=...&callback=...), uploads it
 * with the code's media token and hands the stored file's address to the page's callback.
 */
public class ImageHandler {

    public static final int REQUEST_PICK = 3502;

    private Context context;
    private String code;
    /**
     * Set by an accepted link and taken by upload; isWaitingForImage reports whether it is set.
     */
    private String callback;

    public boolean handleUrl(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        if (!"solvilix.native.app".equals(uri.getScheme()) || !"image".equals(uri.getHost())
                || !"/select".equals(uri.getPath())) {
            // A link this handler does not take returns false and leaves the stored state as it
            // was.
            return false;
        }
        String code = uri.getQueryParameter("code");
        String callback = uri.getQueryParameter("callback");
        // The callback must be identifiers joined by dots: page.onImage passes, page.onImage()
        // does not. It is later written into script text as func("address").
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(callback)
                || !callback.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")) {
            return false;
        }
        this.context = activity.getApplicationContext();
        this.code = code;
        this.callback = callback;
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        return true;
    }

    /** Copies the picked picture to a local file and posts it as a PictureSelectedEvent. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(data.getData()));
        // Every pick writes the same web_image name with the type's extension, or jpg when the
        // type is unknown, so a new pick overwrites the last file.
        File file = new File(context.getCacheDir(), "web_image." + (ext == null ? "jpg" : ext));
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Stops at the first read that returns no bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // If the copy fails, no event is posted.
            return;
        }
        EventBusHelper.post(new PictureSelectedEvent(Uri.fromFile(file)));
    }

    public boolean isWaitingForImage() {
        return callback != null;
    }

    public Observable<String> upload(final String path) {
        final String func = callback;
        // Cleared at once, so isWaitingForImage is false while the upload runs and a second call
        // has no callback.
        callback = null;
        // The extension is the text after the last dot: web_image.png gives png. A path with no
        // dot passes the whole path.
        return MediaTokenApi.getInstance(context).fetchToken(code, path.substring(path.lastIndexOf('.') + 1))
                .map(token -> {
                    try {
                        String body = AliYunClientUtil.uploadFile(context, token, path).getServerCallbackReturnBody();
                        AliYunOSS response = new Gson().fromJson(body, AliYunOSS.class);
                        if (response == null || response.data == null) {
                            throw new IllegalStateException("上传图片失败，请重试");
                        }
                        // A callback page.onImage and stored address A give the script text
                        // page.onImage("A").
                        return func + "(\"" + response.data.url + "\")";
                    } catch (Exception e) {
                        // Checked errors from the upload or the parsing are rethrown unchecked, so
                        // the Observable delivers them to onError.
                        throw Exceptions.propagate(e);
                    }
                });
    }
}
