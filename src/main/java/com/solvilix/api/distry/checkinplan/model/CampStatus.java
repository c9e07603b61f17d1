/*
 * State of the camp task entry: show flags for the entry and its mark, the unfinished task count,
 * a label title and a jump url.
 */
package com.solvilix.api.distry.checkinplan.model;

import com.solvilix.base.http.Model;

/**
 * 一句话英语任务开关的状态
 */
public class CampStatus extends Model {

    public boolean isShowing; // 是否展示打卡计划入口
    public boolean isShowingMark; // 是否展示标签
    public int tasksUnfinishedNum; // 任务未完成数
    public String title; // 标签文字
    public String url; // 跳转地址
}
