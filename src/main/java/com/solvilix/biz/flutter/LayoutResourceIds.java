package com.solvilix.biz.flutter;

/**
 * Constant copies of generated layout ids; they must equal the built resource values or inflation
 * fails.
 */
public final class LayoutResourceIds {
  // aapt resource value: 0x7f0d00ed
  public static final int biz_flutter_activity_main = 2131558637;

  // aapt resource value: 0x7f0d00ee
  public static final int biz_flutter_layout_webview = 2131558638;

  // aapt resource value: 0x7f0d00ef
  public static final int biz_flutter_media_layout_video_view = 2131558639;

  private LayoutResourceIds() {}
}
