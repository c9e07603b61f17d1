/*
 * Dims the activity window for an eyes mode by overriding its brightness with a value derived from
 * the system brightness setting, and can hand brightness back to the system. The derived value is
 * cached in a static field shared by every activity that calls in. It is read once and reused
 * until resetBrightness clears it, so the next apply reads the setting again.
 */
package app.eyecare;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import prefs.PrefStore;

public class EyesModeUtils {
  /**
   * -1 means "not read yet or read failed"; any value below 0 makes the next apply read the system
   * setting again.
   */
  private static float savedBrightness = -1;

  public static void applyEyesModeBrightness(Activity activity) {
    Window window = activity.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // A failed read leaves -1 here, so each later call retries the read.
    if (savedBrightness < 0 /* consider: 获取失败时，每次都去重新读取 */) {
      try {
        int systemBrightness = Settings.System
            .getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        // 转换到 0 ~ 1 之间
        savedBrightness = systemBrightness / 255f / 4;
      } catch (Settings.SettingNotFoundException e) {
        savedBrightness = -1;
        e.printStackTrace();
      }
    }

    // Worked example: a system value of 200 gives 200 / 255 / 4 ≈ 0.196, halved here to ≈ 0.098 of
    // full window brightness.
    params.screenBrightness = savedBrightness / 2;
    window.setAttributes(params);
  }

  public static void applyEyesModeIfEnabled(Activity activity) {
    // Applies only when the stored value is true.
    if (isEyesModeEnabled(activity)) {
      applyEyesModeBrightness(activity);
    }
  }

  public static boolean isEyesModeEnabled(Activity activity) {
    return PrefStore.getBoolean(activity, "key_eyes_mode", false);
  }

  /**
   * Same as applyEyesModeIfEnabled except a missing preference counts as on.
   */
  public static void applyEyesModeByDefault(Activity activity) {
    boolean isOn = PrefStore
        .getBoolean(activity, "key_eyes_mode", true);
    if (isOn) {
      // 开启护眼模式
      applyEyesModeBrightness(activity);
    }
  }

  public static void resetBrightness(Activity activity) {
    Window window = activity.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Clearing the cache makes the next apply re-read the current system brightness.
    savedBrightness = -1;

    params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    window.setAttributes(params);
  }
}
