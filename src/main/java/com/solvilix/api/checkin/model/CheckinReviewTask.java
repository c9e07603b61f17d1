/*
 * One review task: a status code, display texts, a finished flag and a Meta block with a jump url
 * and today's counts.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

public class CheckinReviewTask extends Model {

    public int status; // 0未开始，1进行中，2任务中断，3任务完成
    public String msg;
    public int isInPlan;
    public String name;
    public String info;
    /**
     * This is kept apart from status, which also has a finished code of 3.
     */
    public boolean finished;
    public Meta meta;

    public class Meta extends Model {
        public String url; // 跳转 url
        public int numToday; // 今日计划 | 已学习
        public int numLeft; // 未完成
        public int usedTime; // 学习时间
    }
}
