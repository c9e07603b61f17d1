package com.solvilix.base.http;

import channel.Subscriptions;

import android.content.Context;

import org.apache.commons.lang.StringUtils;

public class WalleChannelService {

  /**
   * 获取渠道, 有 -channel 后缀. 渠道号为 unknown 表示未获取到, 注意处理, 比如忽略.
   */
  public static String getChannel(final Context context) {

    try {
      // The returned value always ends with "-channel"; callers check for "unknown" to detect
      // failure.
      String channel =
          Subscriptions.getChannel(context, "example") + "-channel";
      return channel;
    } catch (Exception e) {
      e.printStackTrace();
      return "unknown";
    }
  }


  /**
   * 判断是否是 google play 渠道.
   */
  public static boolean isGooglePlayChannel(final Context context) {
    // Substring match, so any channel name containing "google" counts.
    return StringUtils.contains(getChannel(context), "google");
  }
}
