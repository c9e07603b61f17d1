/*
 * A badge a group can earn, with its point value, image, unlock state and share data;
 * fetchGroupBadges returns these as a list.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

import com.solvilix.api.common.ShareUrls;

@Keep
public class GroupBadge{
    public int id;
    public int points;
    public String description;
    public String count;
    public String teamId;
    public String title;
    public String img; //徽章图片url
    public boolean isAwarded; //是否已解锁
    public String shareContent;
    public String shareImg;
    public ShareUrls shareUrls;
}
