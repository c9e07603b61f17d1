/*
 * When SyncChecker allows it, uploads sentences and then results on the IntentService worker
 * thread. An exception from either upload is printed, and one thrown by the sentence upload also
 * skips the result upload, since both share one try block.
 */
package com.solvilix.speak.review.sync.upload;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.solvilix.biz.common.SyncChecker;

public class SyncService extends IntentService {

    public SyncService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (SyncChecker.canSync(this)) {
                new SentenceUploader(this).upload();
                new ResultUploader(this).upload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        context.startService(intent);
    }
}
