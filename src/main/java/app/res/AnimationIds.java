/*
 * Holds animation resource ids as int fields of a final class with a private constructor.
 */
package app.res;

public final class AnimationIds {
  /**
   * A blank final set in the static block, so unlike the four initialized fields it is not a
   * compile-time constant.
   */
  public static final int anim_indicator_wrapper_rotate;

  public static final int biz_anim_bottom_down = 2130771985;

  public static final int biz_anim_bottom_up = 2130771986;

  public static final int biz_anim_solvilix_share_dialog_enter = 2130771987;

  public static final int biz_anim_solvilix_share_dialog_exit = 2130771988;

  public static final int tools_media_anim_indicator_wrapper_rotate;

  static {
    anim_indicator_wrapper_rotate = 2130771984;
    tools_media_anim_indicator_wrapper_rotate = 2130772016;
  }

  private AnimationIds() {
  }
}
