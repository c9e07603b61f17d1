/*
 * Reads and writes a per-user settings object stored as JSON in PrefStore, and derives the audio
 * type and the definition flag from it. For the package checked by name, two fields are instead
 * read from a separate per-account SharedPreferences file on every read. Both reading and saving
 * rewrite the mute play mode to the US value, so getBdcSetting never returns the mute mode.
 */
package com.solvilix.biz.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.model.BdcSetting;

import prefs.PrefStore;

public class BdcSettingUtils {

    /**
     * Never returns null: missing or empty stored JSON yields a default BdcSetting. The context
     * must not be null, because getPackageName is called on it even though loadBdcSetting
     * tolerates null.
     */
    public static BdcSetting getBdcSetting(Context context) {
        BdcSetting bdcSetting = loadBdcSetting(context);
        if (null == bdcSetting) {
            bdcSetting = new BdcSetting();
        }

        String curPackageName = context.getPackageName();
        if (curPackageName.equals("com.solvilix.sentence")) {
            // 单独处理句子辞典的逻辑设定
            bdcSetting.cnDefinitionStatus = isCollinsCnEnEnabled(context);
            bdcSetting.autoPlayMode = getAutoPlayMode(context);
        }

        fixMuteAutoPlayMode(bdcSetting);

        return bdcSetting;
    }

    /** 获取音频类型 */
    public static AudioType getAudioType(Context context) {
        BdcSetting bdcSetting = getBdcSetting(context);
        if (null != bdcSetting) {
            final String autoPlayMode = bdcSetting.autoPlayMode;
            // Any other value, null included, falls through to US.
            if (TextUtils.equals("美音", autoPlayMode)) {
                return AudioType.US;
            } else if (TextUtils.equals("英音", autoPlayMode)) {
                return AudioType.UK;
            } else if (TextUtils.equals("关闭发音", autoPlayMode)) {
                return AudioType.MUTE;
            }
        }
        return AudioType.US;
    }

    public static boolean isCnDefinitionEnabled(Context context) {
        BdcSetting bdcSetting = getBdcSetting(context);
        if (null != bdcSetting) {
            return bdcSetting.cnDefinitionStatus;
        }
        return false;
    }

    @Nullable
    private static BdcSetting loadBdcSetting(Context context) {
        if (context == null) {
            return null;
        }
        final String userId = UserUtils.getUserId(context);
        final String userSettingKey = userId + "user_setting";
        String userSetting = PrefStore.getString(context, userSettingKey, "");
        if (TextUtils.isEmpty(userSetting)) {
            return null;
        }
        return Model.fromJson(userSetting, BdcSetting.class);
    }

    public static AudioType getAudioTypeForUser(Context context) {
        return getAudioType(context);
    }

    private static String getAutoPlayMode(Context context) {
        String autoPlayMode;
        String packageName = context.getPackageName();
        if (packageName.equals("com.solvilix.sentence")) {
            SharedPreferences settingsPrefs =
                    context.getSharedPreferences(getSettingsPrefsName(context), Context.MODE_PRIVATE);
            // When the key has never been written, this defaults to the value that getAudioType
            // maps to US.
            autoPlayMode = settingsPrefs.getString("setting_audio_type", "美音");
        } else {
            autoPlayMode = getBdcSetting(context).autoPlayMode;
        }

        return autoPlayMode;
    }

    public static boolean isCollinsCnEnEnabled(Context context) {
        boolean cnDefinitionStatus;
        String packageName = context.getPackageName();
        if (packageName.equals("com.solvilix.sentence")) {
            SharedPreferences settingsPrefs =
                    context.getSharedPreferences(getSettingsPrefsName(context), Context.MODE_PRIVATE);
            cnDefinitionStatus =
                    settingsPrefs.getBoolean("setting_collins_cnen_enable", true);
        } else {
            cnDefinitionStatus = getBdcSetting(context).cnDefinitionStatus;
        }
        return cnDefinitionStatus;
    }

    /**
     * Uses the account id, not the user id used for the JSON key, so account "88" gives the file
     * "words-88".
     */
    private static String getSettingsPrefsName(Context context) {
        String userId = UserUtils.getAccountId(context);
        return "words-" + userId;
    }

    public static void fixMuteAutoPlayMode(BdcSetting bdcSetting) {
        // "关闭发音"模式改为"美音"
        if (bdcSetting != null) {
            if ("关闭发音".equals(bdcSetting.autoPlayMode)) {
                bdcSetting.autoPlayMode = "美音";
            }
        }
    }

    /**
     * Mutates the passed setting before serializing it, so the caller's object also loses the mute
     * mode. A null context saves nothing, and values from the per-account preferences file are not
     * written here.
     */
    public static void saveBdcSetting(Context context, BdcSetting setting) {
        if (context != null) {
            fixMuteAutoPlayMode(setting);
            final String userId = UserUtils.getUserId(context);
            final String userSettingKey = userId + "user_setting";
            PrefStore.putString(context, userSettingKey, Model.toJson(setting));
        }
    }
}
