/*
 * One page of consumers from the time machine consumers endpoint, with a lookup for the consumer
 * whose name is checkin_makeup.
 */
package com.solvilix.biz.checkin.sdk.tm;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.List;

/**
 * 时光机消费方信息分页
 */
@Keep
public class ConsumerInfoPage {
	private static final String NAME_TIME_MACHINE = "checkin_makeup";

	@Keep
	public static class ConsumerInfo {
		// 消费方名称
		public String name;
		// 消费方 API 地址
		public String consumerApi;
	}

	public int total;
	public int page;
	public int ipp;
	public List<ConsumerInfo> objects;

	/**
	 * Returns the first consumer on this page named checkin_makeup, or null when the list is null,
	 * empty or has no match.
	 */
	public ConsumerInfo getTimeMachineConsumerInfo() {
		if (objects == null || objects.isEmpty()) {
			return null;
		}

		for (ConsumerInfo consumerInfo : objects) {
			if (TextUtils.equals(NAME_TIME_MACHINE, consumerInfo.name)) {
				return consumerInfo;
			}
		}

		return null;
	}
}
