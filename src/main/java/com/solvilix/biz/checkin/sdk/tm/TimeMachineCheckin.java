/*
 * Server reply to a time machine check-in: record id, share URLs, the user's note and share texts
 * for each channel.
 */
package com.solvilix.biz.checkin.sdk.tm;

import android.support.annotation.Keep;

import com.solvilix.api.common.ShareUrls;

import java.util.List;

/**
 * 时光机打卡
 */
@Keep
public class TimeMachineCheckin {
	@Keep
	public static class Msgs {
		public List<String> wechat;
		public List<String> weibo;
		public List<String> qzone;
	}

	public long id;
	public ShareUrls shareUrls;
	public Msgs msgs;
	public String userNote;

	/**
	 * Each getter returns the first entry of its channel's list and expects msgs and that list to
	 * be present and non-empty.
	 */
	public String getQZoneContent() {
		return msgs.qzone.get(0);
	}

	public String getWeiBoContent() {
		return msgs.weibo.get(0);
	}

	public String getWeChatContent() {
		return msgs.wechat.get(0);
	}

}
