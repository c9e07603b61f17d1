package app.aec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import logging.Logger;

/**
 * Encodes 16-bit mono PCM to an AAC file (ADTS frames) with the platform's encoder.
 */
class PcmEncoder {

    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};

    private final int rate;
    private final String path;
    private MediaCodec codec;
    private FileOutputStream out;
    private long presentationUs;

    PcmEncoder(int rate, String path) {
        this.rate = rate;
        this.path = path;
    }

    boolean start() {
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, rate, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            out = new FileOutputStream(path);
            return true;
        } catch (Throwable e) {
            Logger.error("PcmEncoder", "start failed", e);
            return false;
        }
    }

    void write(byte[] pcm, int length) {
        int offset = 0;
        while (offset < length) {
            int in = codec.dequeueInputBuffer(10000);
            if (in >= 0) {
                ByteBuffer buf = codec.getInputBuffer(in);
                int n = Math.min(buf.remaining(), length - offset);
                buf.put(pcm, offset, n);
                codec.queueInputBuffer(in, 0, n, presentationUs, 0);
                presentationUs += n / 2 * 1000000L / rate;
                offset += n;
            }
            drain(false);
        }
    }

    void close() {
        try {
            int in = codec.dequeueInputBuffer(10000);
            if (in >= 0) {
                codec.queueInputBuffer(in, 0, 0, presentationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            drain(true);
            codec.stop();
            codec.release();
            out.close();
        } catch (Throwable e) {
            Logger.error("PcmEncoder", "close failed", e);
        }
    }

    private void drain(boolean untilEnd) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int idle = 0;
        while (idle < 50) {
            int idx = codec.dequeueOutputBuffer(info, untilEnd ? 10000 : 0);
            if (idx < 0) {
                // no output yet (or a format change): wait only when draining to the end
                if (!untilEnd && idx == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    return;
                }
                idle++;
                continue;
            }
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                byte[] frame = new byte[info.size + 7];
                writeAdtsHeader(frame, frame.length);
                codec.getOutputBuffer(idx).get(frame, 7, info.size);
                try {
                    out.write(frame);
                } catch (Exception e) {
                    Logger.error("PcmEncoder", "write failed", e);
                }
            }
            codec.releaseOutputBuffer(idx, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return;
            }
        }
    }

    private void writeAdtsHeader(byte[] frame, int length) {
        int freqIdx = 8;
        for (int i = 0; i < RATES.length; i++) {
            if (RATES[i] == rate) {
                freqIdx = i;
            }
        }
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        frame[2] = (byte) (((2 - 1) << 6) + (freqIdx << 2));
        frame[3] = (byte) ((1 << 6) + (length >> 11));
        frame[4] = (byte) ((length & 0x7FF) >> 3);
        frame[5] = (byte) (((length & 7) << 5) + 0x1F);
        frame[6] = (byte) 0xFC;
    }
}
