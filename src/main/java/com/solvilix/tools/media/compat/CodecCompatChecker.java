/*
 * Runs a one-time check of whether the device's MP3 decoder can be configured, and records the
 * result in CompatStorage. checkCompat skips all work once the checked mark exists.
 * checkMediaCodec sets the accepted mark only when configure() returns without throwing.
 */
package com.solvilix.tools.media.compat;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.annotation.OptIn;
import androidx.annotation.RestrictTo;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import eq.MediaLog;
import playback.CompatStorage;

/**
 * 解码器兼容性检测，只执行一次
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class CodecCompatChecker {

    @OptIn(markerClass = UnstableApi.class)
    static void checkCompat(Context context) {
        if (CompatStorage.isChecked(context)) {
            return;
        }
        // The checked mark is written only after the check returns. A check that ends the process
        // before returning leaves it unset, so the check runs again next time. A caught failure
        // still gets the checked mark, but not the accepted one.
        checkMediaCodec(context);
        CompatStorage.markChecked(context);
    }

    // 用 MP3 解码器配置一次格式，配置成功则标记为兼容
    @UnstableApi
    private static void checkMediaCodec(Context context) {
        MediaLog.debug("check internal");
        MediaLog.debug("check media codec");
        MediaCodec mc = null;
        try {
            // Asks for a non-secure, non-tunneling MP3 decoder. A missing decoder, a creation
            // failure or a rejected format all land in the catch below, and finally always
            // releases any codec that was created.
            MediaCodecInfo info = MediaCodecUtil.getDecoderInfo("audio/mpeg", false, false);
            MediaLog.debug("media code info name: " + info.name);
            mc = MediaCodec.createByCodecName(info.name);
            MediaFormat format = new MediaFormat();

            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);
            format.setString(MediaFormat.KEY_MIME, "audio/mpeg");
            format.setInteger(MediaFormat.KEY_ENCODER_DELAY, 576);
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
            format.setInteger(MediaFormat.KEY_ENCODER_PADDING, 1728);
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100);
            MediaLog.debug("compat check configure media codec");
            mc.configure(format, null, null, 0);
            MediaLog.debug("compat check accept");
            CompatStorage.markAccepted(context);
        } catch (Throwable t) {
            MediaLog.error("check error", t);
        } finally {
            MediaLog.debug("compat check release media codec");
            if (mc != null) {
                mc.release();
            }
        }
    }

}
