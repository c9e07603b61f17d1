/*
 * Background service that uploads learning records and then sentence records, but only when a user
 * is logged in. IntentService runs each start request in turn on a worker thread.
 */
package com.solvilix.speak.learning.standard.sync.upload;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.solvilix.biz.common.UserUtils;

public class SyncService extends IntentService {

    public SyncService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (UserUtils.isLoggedIn(this)) {
                new LearningRecordUploader(this).upload();
                new SentenceRecordUploader(this).upload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context) {
        context.startService(new Intent(context, SyncService.class));
    }

}
