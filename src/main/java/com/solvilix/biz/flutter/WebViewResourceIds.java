package com.solvilix.biz.flutter;

/**
 * Constant copies of generated ids; they must equal the built resource values or lookups fail.
 */
public final class WebViewResourceIds {
  // aapt resource value: 0x7f0a08f1
  public static final int root = 2131364081;

  // aapt resource value: 0x7f0a0cdd
  public static final int video_view = 2131365085;

  // aapt resource value: 0x7f0a0d14
  public static final int webview = 2131365140;

  private WebViewResourceIds() {}
}
