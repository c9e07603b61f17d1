/*
 * Persists each applet's status string in PrefStore. The key is a fixed prefix, then the applet's
 * code name, then the current user id, so statuses stay separate for each user on the device.
 * saveAppletStatuses fans a fetched list out to the per-applet setters. getStatus reads any of
 * those keys back by code name. The collins status alone also drives isCollinsActive.
 */
package applet;

import android.content.Context;
import android.text.TextUtils;

import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;

import prefs.PrefStore;

/**
 * applet 状态 store
 */
public class AppletStatusStore {

  /**
   * Only IN_USE and IN_TRIAL count as active; the default UNUSED and any other status count as
   * inactive.
   */
  public static boolean isCollinsActive(Context context) {
    String status = getCollinsStatus(context);
    return TextUtils.equals(status, "IN_USE") || TextUtils.equals(status,
        "IN_TRIAL");
  }

  public static void saveAppletStatuses(Context context, UserAppletList userAppletList) {
    // A null context, null list or null object list makes this a no-op. Entries are written one at
    // a time, in list order.
    if (context == null || userAppletList == null || userAppletList.objects == null) return;

    for (UserApplet userApplet : userAppletList.objects) {
      // Only these six code names are stored, and any other code name falls to default and is
      // ignored. For example, an entry with codeName "collins" and status "IN_TRIAL" is written
      // under the collins key for the current user, which then makes isCollinsActive return true.
      switch (userApplet.codeName) {
        case "collins":
          AppletStatusStore.saveCollinsStatus(context, userApplet.status);
          break;
        case "affixes":
          AppletStatusStore.saveAffixesStatus(context, userApplet.status);
          break;
        case "roots":
          AppletStatusStore.saveRootsStatus(context, userApplet.status);
          break;
        case "oxford":
          AppletStatusStore.saveOxfordStatus(context, userApplet.status);
          break;
        case "phrase":
          AppletStatusStore.savePhraseStatus(context, userApplet.status);
          break;
        case "synonym":
          AppletStatusStore.saveSynonymStatus(context, userApplet.status);
          break;
        default:
          break;
      }
    }
  }

  public static void saveAffixesStatus(Context context, String status) {
    if (context == null) return;
    // The user id is appended to the key, so for user 42 the key is
    // applet_status_str_internal_affixes42. This keeps each account's status separate on a shared
    // device.
    String key = "applet_status_str_internal_affixes" + UserUtils.getUserId(context);
    PrefStore.putString(context, key, status);
  }

  public static String getCollinsStatus(Context context) {
    String key = "applet_status_str_internal_collins" + UserUtils.getUserId(context);
    // Falls back to UNUSED when nothing has been stored for the current user.
    return PrefStore.getString(context, key, "UNUSED");
  }

  public static void saveCollinsStatus(Context context, String status) {
    if (context == null) return;
    String key = "applet_status_str_internal_collins" + UserUtils.getUserId(context);
    PrefStore.putString(context, key, status);
  }

  private static void saveOxfordStatus(Context context, String status) {
    if (context == null) return;
    String key = "applet_status_str_internal_oxford" + UserUtils.getUserId(context);
    PrefStore.putString(context, key, status);
  }

  private static void savePhraseStatus(Context context, String status) {
    if (context == null) return;
    String key = "applet_status_str_internal_phrase" + UserUtils.getUserId(context);
    PrefStore.putString(context, key, status);
  }

  public static void saveRootsStatus(Context context, String status) {
    if (context == null) return;
    String key = "applet_status_str_internal_roots" + UserUtils.getUserId(context);
    PrefStore.putString(context, key, status);
  }

  private static void saveSynonymStatus(Context context, String status) {
    if (context == null) return;
    String key = "applet_status_str_internal_synonym" + UserUtils.getUserId(context);
    PrefStore.putString(context, key, status);
  }

  /**
   * The stored status of the applet with this code name (collins, roots, affixes, ...); UNUSED when none is
   * stored.
   */
  public static String getStatus(Context context, String codeName) {
    // Builds the same key shape that the setters use, so getStatus(context, "roots") reads exactly
    // what saveRootsStatus wrote for the current user.
    String key = "applet_status_str_internal_" + codeName + UserUtils.getUserId(context);
    return PrefStore.getString(context, key, "UNUSED");
  }
}
