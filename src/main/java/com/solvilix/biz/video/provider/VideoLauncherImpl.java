/*
 * Opens the video screens when other modules ask for them. The ARouter route annotation registers
 * this class under a path, so callers can fetch it as a VideoLauncher without depending on this
 * module. Each start method builds the target activity's intent through that activity's
 * createIntent and starts it from the caller's activity.
 */
package com.solvilix.biz.video.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.video.detail.thiz.activity.VideoDetailActivity;
import com.solvilix.biz.video.misc.activity.AcademyVideoActivity;
import com.solvilix.biz.video.misc.activity.LectureVideoActivity;
import com.solvilix.biz.video.misc.activity.VideoActivity;
import com.solvilix.biz.video.misc.activity.VideoWordsEntranceActivity;
import com.solvilix.router.video.VideoLauncher;

import java.util.List;

/**
 * 微视频模块
 */
@Route(path = "/video/launcher")
public class VideoLauncherImpl implements VideoLauncher {

    @Override
    public void init(Context context) {

    }

    @Override
    public void startVideoDetail(Activity activity, String videoId) {
        activity.startActivity(VideoDetailActivity.createIntent(activity, videoId));
    }

    @Override
    public void startAcademyVideo(Activity activity, String videoId, List<String> idList) {
        // The starting video id and the id list are passed together, and the target activity
        // decides how to combine them.
        activity.startActivity(AcademyVideoActivity.createIntent(activity, videoId, idList));
    }

    @Override
    public void startLectureVideo(Activity activity, String videoId, List<String> idList) {
        activity.startActivity(LectureVideoActivity.createIntent(activity, videoId, idList));
    }

    @Override
    public void startVideo(Activity activity, List<String> idList) {
        activity.startActivity(VideoActivity.createIntent(activity, idList));
    }

    @Override
    public void startVideoWordsEntranceActivity(Activity activity, String videoId) {
        activity.startActivity(com.solvilix.biz.video.misc.activity.VideoWordsEntranceActivity.createIntent(activity, videoId));
    }


}
