/*
 * ARouter provider contract at "/studyroom/launcher" that opens study room screens from a Context,
 * each keyed by string IDs: a post, a user's post, a user's follower or following list, and a tag
 * detail.
 */
package com.solvilix.router.studyroom;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface StudyRoomLauncher extends IProvider {

    String STUDYROOM_LAUNCHER = "/studyroom/launcher";

    void startStudyRoomPostReadActivity(Context context, String postId);

    void startStudyRoomUserPostActivity(Context context, String userId, String postId);

    void startStudyRoomFollowerListActivity(Context context, String userId);

    void startStudyRoomFollowingListActivity(Context context, String userId);

    void startStudyRoomTagDetailActivity(Context context, String tagId);
}
