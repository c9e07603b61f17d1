/*
 * Plain data holder for one check-in result: the streak count, captcha and checked flags, review
 * tasks, and share material such as the image, links, a tracking object and per-platform texts.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.api.common.ShareTrack;
import com.solvilix.api.common.ShareUrls;
import com.solvilix.base.http.Model;

import java.util.List;

public class Checkin extends Model {

    /**
     * These are the two string values that shareType can carry, so callers can compare against
     * them.
     */
    public static final String SHARE_TYPE_LINK = "link";
    public static final String SHARE_TYPE_IMAGE = "image";

    public long id;
    public int numCheckinDays;
    public boolean needCaptcha;
    public String userNote;
    public String shareImage;
    public ShareUrls shareUrls;
    public ShareTrack trackObject;// 可能为null, 需要生成链接时调用这个获取短链
    public boolean checked;
    public boolean finished;// 是否完成所有任务
    public List<CheckinReviewTask> tasks;// 复习任务列表
    public String shareType; // 分享类型: link - 分享链接，image - 分享图片
    public ShareMsg msgs;
}
