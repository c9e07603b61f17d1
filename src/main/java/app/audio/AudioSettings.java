/*
 * Reads and writes two lesson playback switches, course-order play and autoplay, through PrefStore
 * under fixed keys that default to true when unset, and picks the accent for playback from the
 * user's audio setting.
 */
package app.audio;

import android.content.Context;

import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.utils.BdcSettingUtils;

import prefs.PrefStore;

/**
 * 自动发音
 */
public class AudioSettings {

  // 是否按课程顺序播放
  public static boolean isCourseOrderPlayEnabled(Context context) {
    return PrefStore.getBoolean(context, "key_learningsettings_lesson_course_order_play", true);
  }

  // 是否自动播放
  public static boolean isAutoPlayEnabled(Context context) {
    return PrefStore.getBoolean(context, "key_learningsettings_lesson_autoplay", true);
  }

  /**
   * A MUTE user setting is mapped to US so playback always gets an accent; any other type is
   * returned unchanged.
   */
  public static AudioType getPlayAudioType(Context context) {
    AudioType audioType = BdcSettingUtils.getAudioTypeForUser(context);
    return audioType == AudioType.MUTE ? AudioType.US : audioType;
  }

  public static void setCourseOrderPlayEnabled(Context context, boolean enabled) {
    PrefStore.putBoolean(context, "key_learningsettings_lesson_course_order_play", enabled);
  }

  public static void setAutoPlayEnabled(Context context, boolean enabled) {
    PrefStore.putBoolean(context, "key_learningsettings_lesson_autoplay", enabled);
  }
}
