/*
 * Per-section task counts for the day being filled in, plus that day's date string from the
 * server.
 */
package com.solvilix.biz.checkin.sdk.tm;

import android.support.annotation.Keep;

/**
 * 时光机任务列表
 * 目前只处理单词和看听读 4 个部分
 */
@Keep
public class TimeMachineTaskList {
	@Keep
	public static class Task {
		public int numToday;
		public int numLeft;
	}

	public Task bdc;
	public Task speak;
	public Task read;
	public Task listen;
	// 可能被填补的日期
	public String timeMachineDate;
}
