/*
 * ARouter provider contract for opening group pages: the forum, the forum home, topic details and
 * group creation.
 */
package com.solvilix.router.group;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 圈子相关页面
 */
public interface GroupLauncher extends IProvider {

    String GROUP_LAUNCHER = "/group/launcher";

    void startForumActivity(Context context);

    void startForumHomeActivity(Context context);

    /**
     * ref is passed through unchanged to the implementing provider.
     */
    void startTopicDetailActivity(Context context, long topicId, String ref);

    /**
     * Chooses the public or private variant passed to startGroupCreateActivity.
     */
    enum GroupCreateMode {
        CREATE_PUBLIC_GROUP,//创建公开的圈子
        CREATE_PRIVATE_GROUP//创建私密的圈子
    }

    void startGroupCreateActivity(Context context, GroupCreateMode mode);
}
