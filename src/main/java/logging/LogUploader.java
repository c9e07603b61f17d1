/*
 * Uploads the zipped logs through an RxJava chain. send flushes pending log lines to disk, pairs a
 * media upload token with the zip from the registered FileSource, uploads the file with that token
 * and emits its key. uploadLogs runs send only when the server's upload option is on and then
 * deletes the option; upload runs it without checking. Both subscribe on the io scheduler and only
 * log the outcome.
 */
package logging;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.utils.AliYunClientUtil;
import com.solvilix.biz.log.LogUploadOptionApi;

import app.registry.ObjectRegistry;
import media.MediaTokenApi;
import rx.Observable;
import rx.schedulers.Schedulers;
import source.FileSource;

/**
 * Sends the app's zipped logs to the log store: on request of the server (its upload option, which
 * is cleared once the logs are up) or at once (hot start check).
 */
public final class LogUploader {

    private static final String TAG = "LogUploader";

    private LogUploader() {
    }

    /** Uploads when the server's upload option for this user is on, then clears the option. */
    public static void uploadLogs(Context context) {
        final Context app = context.getApplicationContext();
        final LogUploadOptionApi api = SBClient.getInstance(app).getClient().create(LogUploadOptionApi.class);
        // An off or null option filters the chain down to nothing, so there is no upload and no
        // delete. A failed upload skips the delete, so the option is still set at the next check.
        api.fetchUploadOption()
                .filter(option -> option != null && option.uploadOption)
                .flatMap(option -> send(app))
                .flatMap(key -> api.deleteUploadOption())
                .subscribeOn(Schedulers.io())
                .subscribe(done -> Logger.info(TAG, "logs uploaded on request"),
                        e -> Logger.warn(TAG, "upload on request failed: " + e.getMessage()));
    }

    public static void upload(Context context) {
        send(context.getApplicationContext())
                .subscribeOn(Schedulers.io())
                .subscribe(key -> Logger.info(TAG, "logs uploaded: " + key),
                        e -> Logger.warn(TAG, "upload failed: " + e.getMessage()));
    }

    /** Emits the stored log's key; fails when no log source is registered or the upload fails. */
    public static Observable<String> send(final Context context) {
        final FileSource source = ObjectRegistry.getInstance().get(FileSource.class);
        if (source == null) {
            return Observable.error(new IllegalStateException("no log source"));
        }
        // Synchronous, so app.log already holds the pending lines when the source zips the folder.
        Logger.flush(true);
        // zip waits for both the token and the file; an error in either one fails the whole
        // Observable.
        return Observable.zip(MediaTokenApi.getInstance(context).fetchToken("feedback-log", "zip"),
                source.load(context), (token, file) -> {
                    try {
                        AliYunClientUtil.uploadFile(context, token, file.getAbsolutePath());
                    } catch (Exception e) {
                        // Rethrown unchecked so the upload failure arrives as onError of the
                        // zipped Observable.
                        throw new RuntimeException(e);
                    }
                    return token.key;
                });
    }
}
