/*
 * Stores the preferred media decoding method and a compatibility-test flag in the private
 * "media_config" preferences. The decode setting is saved as one of three bit values (2, 4, 8).
 * DECODE_AUTO, which is also the default when nothing is saved, is resolved only when
 * getDecodeType reads it, using MediaCompat.isSupported.
 */
package com.solvilix.tools.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.IntDef;

import com.solvilix.tools.media.compat.MediaCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 针对系统差异化解码的参数配置
 */

public class Config {

    /**
     * 解码方案类型
     *
     * @see #DECODE_AUTO
     * @see #DECODE_MEDIACODEC
     * @see #DECODE_SOFTWARE
     */
    @IntDef(flag = true, value = {
            DECODE_MEDIACODEC,
            DECODE_SOFTWARE,
            DECODE_AUTO,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Decode {
    }

    /**
     * MediaCodec 解码
     */
    @Decode
    public static final int DECODE_MEDIACODEC = 1 << 1;

    /**
     * 软件解码
     */
    @Decode
    public static final int DECODE_SOFTWARE = 1 << 2;

    /**
     * 默认: 优先选择 MediaCodec 解码
     */
    @Decode
    public static final int DECODE_AUTO = 1 << 3;

    /**
     * 配置参数的类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flag {

    }

    /**
     * 获取最优的解码方案
     */
    @Decode
    public static int getDecodeType(Context context) {
        // Any saved value other than DECODE_AUTO is returned as is.
        @Decode
        int decode = loadDecodeType(context);
        // Example: on a fresh install the default 8 (AUTO) becomes 2 when MediaCompat reports
        // support and 4 otherwise. The resolved value is not saved, so support is checked again on
        // each call, and this method never returns AUTO.
        if (loadDecodeType(context) == DECODE_AUTO) {
            if (MediaCompat.isSupported(context)) {
                decode = DECODE_MEDIACODEC;
            } else {
                decode = DECODE_SOFTWARE;
            }
        }
        return decode;
    }

    /**
     * 设置最佳的解码方案
     */
    @SuppressLint("ApplySharedPref")
    public static void setDecodeType(Context context, @Decode int decode) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("prefer_decode_type", decode);
        // commit() writes synchronously, so the choice is on disk when this returns; the lint
        // warning for that is suppressed above.
        editor.commit();
    }

    /**
     * 读取之前选择的解码特性
     */
    @Decode
    public static int loadDecodeType(Context context) {
        // Returns the raw saved value, which may still be DECODE_AUTO; callers that need a
        // concrete decoder use getDecodeType.
        return getPrefs(context).getInt("prefer_decode_type", DECODE_AUTO);
    }

    /**
     * 重置 {@link #setDecodeType}
     */
    public static void resetDecodeType(Context context) {
        // Resetting stores AUTO rather than removing the key; both read back the same.
        setDecodeType(context, DECODE_AUTO);
    }

    /**
     * 是否进行了兼容性测试
     */
    public static boolean isMediaCompatTest(Context context) {
        // False until markMediaCompatTested has run; nothing here clears it.
        return getPrefs(context).getBoolean("media_compat_test", false);
    }

    /**
     * 标记已进行兼容性测试
     */
    @SuppressLint("ApplySharedPref")
    public static void markMediaCompatTested(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("media_compat_test", true);
        editor.commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        // Every setting shares this one file, fetched again on each call.
        return context.getSharedPreferences("media_config", Context.MODE_PRIVATE);
    }
}
