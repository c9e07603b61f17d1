/*
 * Holds a subset of the Checkin fields: today's checked flag, the streak count, the review tasks
 * and the all-done flag.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class CheckinMakeupInfo extends Model {

    public boolean checked; // 今天是否打卡
    public int numCheckinDays;
    public boolean finished;// 是否完成所有任务
    public List<CheckinReviewTask> tasks;// 复习任务列表
}
