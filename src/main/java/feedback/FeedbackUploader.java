/*
 * Uploads a feedback log file and yields its storage key. It requests a media token for a
 * "feedback-log" zip from MediaTokenApi and gets the file from the FileSource held in
 * ObjectRegistry. CombineFunc pairs the token with the file. The call step then uploads the file's
 * absolute path with AliYunClientUtil under that token and returns the token's key.
 */
package feedback;

import android.content.Context;

import androidx.core.util.Pair;

import com.solvilix.biz.common.model.MediaToken;
import com.solvilix.biz.common.utils.AliYunClientUtil;

import files.FileSource;

import functions.CombineFunc;
import functions.RxFunc1;

import java.io.File;

import rx.c_2;

import app.registry.ObjectRegistry;

import upload.MediaTokenApi;

public class FeedbackUploader {

    public static c_2<String> uploadLog(Context context) {
        FileSource fileSource = ObjectRegistry.getInstance().get(FileSource.class);
        return c_2.r0(
                MediaTokenApi.getInstance(context).fetchToken("feedback-log", "zip"),
                fileSource.getFile(context),
                new CombineFunc<MediaToken, File, Pair<MediaToken, File>>() {
                    @Override
                    public Pair<MediaToken, File> combine(MediaToken t1, File t2) {
                        return new Pair<>(t1, t2);
                    }
                }
        ).v(new RxFunc1<Pair<MediaToken, File>, c_2<String>>() {
            @Override
            public c_2<String> call(Pair<MediaToken, File> pair) {
                try {
                    AliYunClientUtil.upload(context, pair.first, pair.second.getAbsolutePath());
                } catch (Throwable e) {
                    // Any Throwable from the upload, errors included, becomes an empty-string
                    // result and is not passed on, so callers can only tell a failure by the empty
                    // key.
                    return c_2.A("");
                }
                return c_2.A(pair.first.key);
            }
        });
    }
}
