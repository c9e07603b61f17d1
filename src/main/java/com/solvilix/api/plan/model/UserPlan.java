/*
 * A user's enrolment in one plan, with its progress, joined and expiry dates, valid days,
 * completed days and share data. status holds one of the STATUS constants, and the three checks
 * below read only that field.
 */
package com.solvilix.api.plan.model;

import com.solvilix.api.common.ShareUrls;
import com.solvilix.base.http.Model;

import java.util.List;

/**
 * 用户的训练计划。
 */
public class UserPlan extends Model {

    // 进行中
    public static int STATUS_PROCESS = 1;
    // 已完成
    public static int STATUS_FINISHED = 2;
    // 已退出
    public static int STATUS_QUIT = 3;
    // 已失败
    public static int STATUS_FAILURE = 4;

    public Plan plan;

    /**
     * 训练进度
     */
    public int progress;

    // 计划过期日期
    public String dateExpired;

    // 计划加入日期
    public String dateJoined;

    // 计划状态，取值见 STATUS_* 常量
    public int status;
    /**
     * 有效期内已完成天数
     */
    public int numFinished;

    /**
     * 有效期，单位：天。
     */
    public int validDays;

    /**
     * 该计划的所有有效时间
     */
    public List<String> validDates;

    // 分享信息
    public ShareUrls shareUrls;

    public boolean isFinished() {
        return status == STATUS_FINISHED;
    }

    /**
     * Quitting and failing both count as failed, so a status of 3 or 4 returns true here; any
     * value outside 1 to 4 makes all three checks false.
     */
    public boolean isFailed() {
        return status == STATUS_QUIT || status == STATUS_FAILURE;
    }

    public boolean isInProcess() {
        return status == STATUS_PROCESS;
    }
}
