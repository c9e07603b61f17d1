package com.solvilix.biz.checkin.sdk.tm;

import android.support.annotation.Keep;

/**
 * 时光机状态
 */
@Keep
public class TimeMachineState {
	// 是否可以用时光机
	public boolean isUsable = false;
	// 剩余天数
	public int remainDays = 21;
}
