/*
 * Runs on the IntentService worker thread, off the main thread, when started with the intent from
 * createIntent. It builds a new LessonDownloadManager, asks it to pause downloads synchronously
 * and then closes it. Any exception is caught and logged with its message only, so it never ends
 * the worker.
 */
package com.solvilix.speak.startup;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.solvilix.speak.learning.extensive.download.LessonDownloadManager;

import logging.Logger;

/**
 * 使用IntentService在后台暂停并关闭课程下载任务
 */
public class ConfigService extends IntentService {


    public ConfigService() {
        super("ConfigService");
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ConfigService.class);
    }

    private void releaseDownloads(){
        try{
            LessonDownloadManager downloadManager = new LessonDownloadManager();
            // Pausing runs before close, and both sit in one try block, so close is skipped if
            // pauseAllSync throws.
            downloadManager.pauseAllSync();
            downloadManager.close();
        }catch (Exception e){
            Logger.logError("ConfigService error", e.getMessage());
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        releaseDownloads();
    }
}
