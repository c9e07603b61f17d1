/*
 * ARouter provider contract at "/video/launcher" that opens video screens from an Activity:
 * playing a list of video IDs, optionally tied to an academy or lecture ID, or opening one video's
 * detail or words entry screen.
 */
package com.solvilix.router.video;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface VideoLauncher extends IProvider {

    String VIDEO_LAUNCHER = "/video/launcher";

    void startVideo(Activity activity, List<String> videoIds);

    void startAcademyVideo(Activity activity, String academyId, List<String> videoIds);

    void startLectureVideo(Activity activity, String lectureId, List<String> videoIds);

    void startVideoDetail(Activity activity, String videoId);

    void startVideoWordsEntranceActivity(Activity activity, String videoId);
}
