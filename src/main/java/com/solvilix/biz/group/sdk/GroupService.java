/*
 * Declares the entry points that other modules use to reach the group feature. Some methods build
 * Intents for the group home, detail, creation and list screens. Others start those screens
 * directly from a Context. getGroupMember returns a user's membership as an RxJava Observable.
 */
package com.solvilix.biz.group.sdk;

import android.content.Context;
import android.content.Intent;

import com.solvilix.biz.group.sdk.group.Member;
import com.solvilix.biz.group.sdk.group.GroupShareInfo;

import rx.Observable;

public interface GroupService {

    void openGroupHome(Context context);//打开小组首页

    Intent getHomeIntent(Context context);//获取小组首页Intent

    Intent getGroupIntent(Context context, long teamId, String targetTabMenuId);//获取小组详情Intent

    void openGroup(Context context, long teamId);//打开小组详情页面

    Intent getCreateGroupIntent(Context context, CreateType create); //通过枚举值区分新建小组的类型:公开\私有

    Observable<Member> getGroupMember(Context context, String username);//查询小组成员信息

    void openGroupPage(Context context, GroupShareInfo info);//跳转到小组详情页面

    Intent getGroupListIntent(Context context);//展示全部小组页面


    //新建小组的类型
    enum CreateType {
        CREATE_PUBLIC_GROUP, CREATE_PRIVATE_GROUP
    }
}
