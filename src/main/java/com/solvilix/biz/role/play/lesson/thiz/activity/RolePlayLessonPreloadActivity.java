/*
 * Downloads a lesson's video before opening the lesson-detail screen. createIntent packs the file
 * name, URL list and lesson id as extras; onCreate reads them and calls init, which resets the
 * progress bar and starts a download tagged "role_play_lesson_preload". The listener maps
 * downloaded bytes to a 0–100 bar and, on completion or when the file is already present, opens
 * RolePlayLessonDetailActivity and finishes this screen. On error the indicator shows a failure
 * state, and its retry hook runs init again. onDestroy cancels the download by the same tag.
 */
package com.solvilix.biz.role.play.lesson.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.role.play.R;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.tools.downloader.DownloadListener;
import com.solvilix.tools.downloader.DownloadTask;
import com.solvilix.tools.downloader.Downloader;
import com.solvilix.ui.cview.HorizontalProgressView;

import roleplay.FileCacheUtil;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RolePlayLessonPreloadActivity extends BizActivity {

    private HorizontalProgressView progressView;
    private IndicatorWrapper indicatorWrapper;
    private String videoName;
    private List<String> videoUrls;
    private String lessonId;

    /**
     * Shared by the first start and by each retry, so progress always restarts from 0.
     */
    private void init() {
        MethodTrace.enter(16336);
        this.indicatorWrapper.showLoading();
        this.progressView.setMaxProgress(100);
        this.progressView.setProgress(0);
        startDownload(videoName, videoUrls);
        MethodTrace.exit(16336);
    }

    public static Intent createIntent(Context context, String videoName, List<String> videoUrls, String lessonId) {
        MethodTrace.enter(16338);
        Intent intent = new Intent(context, RolePlayLessonPreloadActivity.class);
        intent.putExtra("key_video_name", videoName);
        // The list is copied into an ArrayList because putStringArrayListExtra needs one;
        // videoUrls must not be null, since addAll(null) throws.
        ArrayList<String> urlList = new ArrayList<>();
        urlList.addAll(videoUrls);
        intent.putStringArrayListExtra("key_video_urls", urlList);
        intent.putExtra("key_lesson_id", lessonId);
        MethodTrace.exit(16338);
        return intent;
    }

    private void startDownload(String videoName, List<String> videoUrls) {
        MethodTrace.enter(16337);
        // The file is saved in the cache directory under videoName, so every lesson that uses the
        // same name shares one file path.
        File destFile = new File(FileCacheUtil.getCacheDir(this), videoName);
        Downloader.download(this, new DownloadTask.Builder()
                .setPath(destFile.getAbsolutePath())
                .setUrls(videoUrls)
                .build(), "role_play_lesson_preload", new DownloadListener() {
                    // Stays 0 until onStart reports a size, and onProgress skips updates while it
                    // is 0 to avoid dividing by zero.
                    private long totalSize = 0L;

                    {
                        MethodTrace.enter(16327);
                        MethodTrace.exit(16327);
                    }

                    @Override
                    public void onError(DownloadTask downloadTask, Throwable error) {
                        MethodTrace.enter(16331);
                        // error may be null, in which case no toast is shown, but the failure
                        // state is still shown so the user can retry.
                        if (error != null) {
                            RolePlayLessonPreloadActivity.this.showErrorToast(error.getMessage());
                        }
                        RolePlayLessonPreloadActivity.this.indicatorWrapper.showFailure();
                        MethodTrace.exit(16331);
                    }

                    @Override
                    public void onCompleted(DownloadTask downloadTask) {
                        MethodTrace.enter(16330);
                        // The activity finishes after starting the detail screen, so back from
                        // there does not return to this loader.
                        RolePlayLessonPreloadActivity.this.startActivity(RolePlayLessonDetailActivity.createIntent(RolePlayLessonPreloadActivity.this, RolePlayLessonPreloadActivity.this.lessonId));
                        RolePlayLessonPreloadActivity.this.finish();
                        MethodTrace.exit(16330);
                    }

                    @Override
                    public void onAlreadyDownloaded(DownloadTask downloadTask) {
                        MethodTrace.enter(16329);
                        // A file already present skips the download and goes straight to the
                        // detail screen, the same as completion.
                        RolePlayLessonPreloadActivity.this.startActivity(RolePlayLessonDetailActivity.createIntent(RolePlayLessonPreloadActivity.this, RolePlayLessonPreloadActivity.this.lessonId));
                        RolePlayLessonPreloadActivity.this.finish();
                        MethodTrace.exit(16329);
                    }

                    @Override
                    public void onStart(DownloadTask downloadTask, Boolean resumable, long size, String message) {
                        MethodTrace.enter(16328);
                        this.totalSize = size;
                        RolePlayLessonPreloadActivity.this.progressView.setMaxProgress(100);
                        RolePlayLessonPreloadActivity.this.progressView.setProgress(0);
                        MethodTrace.exit(16328);
                    }

                    @Override
                    public void onProgress(DownloadTask downloadTask, long downloadedSize) {
                        MethodTrace.enter(16332);
                        if (this.totalSize != 0) {
                            // The fraction is scaled by the bar maximum; with max 100, 250 of 1000
                            // bytes gives 100 × 0.25 = 25.
                            RolePlayLessonPreloadActivity.this.progressView.setProgress((int) (((float) RolePlayLessonPreloadActivity.this.progressView.getMaxProgress()) * (((float) downloadedSize) / ((float) this.totalSize))));
                        }
                        MethodTrace.exit(16332);
                    }
                });
        MethodTrace.exit(16337);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(16334);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_role_play_activity_lesson_preload);
        this.videoName = getIntent().getStringExtra("key_video_name");
        this.videoUrls = getIntent().getStringArrayListExtra("key_video_urls");
        this.lessonId = getIntent().getStringExtra("key_lesson_id");
        this.progressView = (HorizontalProgressView) findViewById(R.id.role_play_lesson_preload_progress);
        this.indicatorWrapper = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);
        // Tapping retry on the failure indicator calls init() again, which restarts the download
        // with the same name and URLs.
        this.indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            {
                MethodTrace.enter(16325);
                MethodTrace.exit(16325);
            }

            @Override
            public void onHandleFailure() {
                MethodTrace.enter(16326);
                RolePlayLessonPreloadActivity.this.init();
                MethodTrace.exit(16326);
            }
        });
        init();
        MethodTrace.exit(16334);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(16335);
        super.onDestroy();
        // Cancelling by tag stops the download when the screen goes away, so the listener no
        // longer drives a destroyed activity.
        Downloader.cancel(this, "role_play_lesson_preload");
        MethodTrace.exit(16335);
    }

    public RolePlayLessonPreloadActivity() {
        MethodTrace.enter(16333);
        MethodTrace.exit(16333);
    }

}
