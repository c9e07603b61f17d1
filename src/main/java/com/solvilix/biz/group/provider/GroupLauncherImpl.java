/*
 * ARouter provider registered under "/group/launcher" that opens forum and group screens for other
 * modules, given only a Context. Each method builds the target Intent, mostly through the
 * activity's own getIntent factory, and starts it at once. The class keeps no state, and init does
 * nothing.
 */
package com.solvilix.biz.group.provider;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.forum.activity.ForumActivity;
import com.solvilix.biz.forum.activity.ForumHomeActivity;
import com.solvilix.biz.forum.activity.TopicDetailActivity;
import com.solvilix.biz.group.activity.GroupCreateActivity;
import com.solvilix.biz.group.constant.GroupType;
import com.solvilix.router.group.GroupLauncher;

@Route(path = "/group/launcher") public class GroupLauncherImpl implements GroupLauncher {
  @Override public void startForumActivity(Context context) {
    context.startActivity(ForumActivity.getIntent(context));
  }

  @Override public void startForumHomeActivity(Context context) {
    Intent intent = new Intent(context, ForumHomeActivity.class);
    context.startActivity(intent);
  }

  /**
   * topicId and title are passed unchanged to TopicDetailActivity.getIntent.
   */
  @Override public void startTopicDetailActivity(Context context, long topicId, String title) {
    context.startActivity(TopicDetailActivity.getIntent(context, topicId, title));
  }

  /**
   * Maps the router's GroupCreateMode onto this module's GroupType for GroupCreateActivity. Only
   * the two listed modes start anything; any other value falls to default and returns silently,
   * and a null mode throws NullPointerException at the switch.
   */
  @Override public void startGroupCreateActivity(Context context, GroupCreateMode mode) {
    switch (mode) {
      case CREATE_PRIVATE_GROUP:
        context.startActivity(
            GroupCreateActivity.getIntent(context, GroupType.CREATE_PRIVATE_GROUP));
        break;
      case CREATE_PUBLIC_GROUP:
        context.startActivity(GroupCreateActivity.getIntent(context, GroupType.CREATE_PUBLIC_GROUP));
        break;
      default:
        break;
    }
  }

  @Override public void init(Context context) {

  }
}
