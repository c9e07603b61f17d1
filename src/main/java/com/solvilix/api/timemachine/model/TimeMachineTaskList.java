/*
 * Outstanding tasks for one missed date, with one Task each for words, listening, reading and
 * speaking.
 */
package com.solvilix.api.timemachine.model;

import com.solvilix.base.http.Model;

/**
 * 时光机补打卡的任务列表
 */
public class TimeMachineTaskList extends Model {

    /**
     * 未补打卡的日期
     */
    public String timeMachineDate;

    /**
     * 背单词的任务
     */
    public Task bdc;

    /**
     * 听力的任务
     */
    public Task listen;

    /**
     * 阅读的任务
     */
    public Task read;

    /**
     * 口语的任务
     */
    public Task speak;

    /**
     * Per-skill counts: the number done today and the number still left.
     */
    public static class Task extends Model {
        /**
         * 今天完成数量
         */
        public int numToday;

        /**
         * 还剩多少个
         */
        public int numLeft;
    }
}
