package com.solvilix.base.http;

import android.content.Context;

import abtest.ABTestHelper;

/**
 * 切换 DnsImpl 的 A/B 开关工具类。
 */
public final class DnsImplAbUtil {

  private static final String AB_TEST_ID = "";

  // 实验分组名称
  private static final String AB_GROUP_NEW = "new";
  private static final String AB_GROUP_OLD = "old";

  private DnsImplAbUtil() {
  }

  /**
   * 更新本地缓存的 A/B 配置。
   */
  public static void updateLocal(Context context) {
    try {
      ABTestHelper.refresh(context, DnsImplAbUtil.AB_TEST_ID);
    } catch (Exception e) {
    }
  }

  /**
   * 返回当前是否应该使用 V4 版本。
   *
   * @param context Context
   * @return true 表示使用新版 DNS 实现；false 走旧版。
   */
  public static boolean useV4(Context context) {
    try {
      return AB_GROUP_NEW.equals(ABTestHelper.getGroup(context, AB_TEST_ID, ""));
    } catch (Exception e) {
      return false;
    }
  }
}
