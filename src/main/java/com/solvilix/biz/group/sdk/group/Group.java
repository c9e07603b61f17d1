/*
 * The full group record returned by the group detail, creation, list and recommendation calls. It
 * includes the leader, the forum, share links and the privy code sent when joining or creating a
 * group.
 */
package com.solvilix.biz.group.sdk.group;

import android.support.annotation.Keep;

import com.solvilix.api.common.ShareUrls;

/**
 * 团队信息
 */

@Keep
public class Group{
    public long id;
    public String name;
    public String motto;


    public String description;
    public String emblemUrl; //logo

    public int size;        //团队人数
    public int points;    //总点数
    public String createTime;
    public String privyCode;
    public int quota;
    public String checkinRate; //打卡率
    public int rank;           //团队排名

    public Group.Leader leader;
    /**
     * Matches the team_type int that TeamApi.createGroup posts.
     */
    public int teamType; //小组类型
    /**
     * A single string, in the same form that createGroup posts as tags.
     */
    public String tags;//小组tag
    public String qrcodeUrl;//二维码图片url
    public ShareUrls shareUrls;//分享内容
    public String promotionPicUrl;
    public TeamForum forum;

    @Keep
    public class Leader{
        public long id;
        public String avatar;
        public String nickname;
        public String username;
    }
}
