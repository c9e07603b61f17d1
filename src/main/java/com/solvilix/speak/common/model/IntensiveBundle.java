/*
 * A purchasable bundle of intensive courses with banner, cover, texts, status, landing link and
 * the number of courses the user has joined in it.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class IntensiveBundle {
    public String banner;              // banner链接
    public String cover;               // 封面链接
    public String description;         // 描述文字
    public String id;
    public String landingpageUrl;      // 购买链接
    public String status;              // 状态
    public String summary;             // 摘要
    public String title;               // 标题
    public int userLearningCount;   // 用户此捆绑包下已报名课程数量
    public String groupTitle;
}
