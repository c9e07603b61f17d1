package app.aec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import logging.Logger;

/**
 * Encodes 16-bit mono PCM to an AAC-LC file with ADTS headers.
 */
class PcmEncoder {

    private static final String TAG = "PcmEncoder";
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};

    private final int rate;
    private final String path;
    private MediaCodec codec;
    private FileOutputStream out;
    private long samplesIn;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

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
        } catch (Exception e) {
            Logger.warn(TAG, "start failed: " + e.getMessage());
            close();
            return false;
        }
    }

    void write(byte[] pcm, int length) {
        int offset = 0;
        while (offset < length) {
            int in = codec.dequeueInputBuffer(10000);
            if (in < 0) {
                drain(false);
                continue;
            }
            ByteBuffer buf = codec.getInputBuffer(in);
            int n = Math.min(buf.remaining(), length - offset);
            buf.put(pcm, offset, n);
            codec.queueInputBuffer(in, 0, n, samplesIn * 1000000L / rate, 0);
            samplesIn += n / 2;
            offset += n;
            drain(false);
        }
    }

    void close() {
        if (codec != null) {
            try {
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    codec.queueInputBuffer(in, 0, 0, samplesIn * 1000000L / rate, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    drain(true);
                }
            } catch (RuntimeException e) {
                Logger.warn(TAG, "finish failed: " + e.getMessage());
            }
            codec.release();
            codec = null;
        }
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignore) {
            }
            out = null;
        }
    }

    private void drain(boolean untilEnd) {
        for (int tries = 0; tries < 100; ) {
            int idx = codec.dequeueOutputBuffer(info, untilEnd ? 10000 : 0);
            if (idx < 0) {
                if (!untilEnd) {
                    return;
                }
                tries++;
                continue;
            }
            boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
            if (!config && info.size > 0) {
                ByteBuffer buf = codec.getOutputBuffer(idx);
                byte[] frame = new byte[info.size + 7];
                writeAdtsHeader(frame, frame.length);
                buf.position(info.offset);
                buf.get(frame, 7, info.size);
                try {
                    out.write(frame);
                } catch (IOException e) {
                    Logger.warn(TAG, "write failed: " + e.getMessage());
                }
            }
            boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            codec.releaseOutputBuffer(idx, false);
            if (end) {
                return;
            }
        }
    }

    private void writeAdtsHeader(byte[] p, int length) {
        int freqIdx = 8;
        for (int i = 0; i < RATES.length; i++) {
            if (RATES[i] == rate) {
                freqIdx = i;
            }
        }
        int profile = 2;
        int channels = 1;
        p[0] = (byte) 0xFF;
        p[1] = (byte) 0xF1;
        p[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (channels >> 2));
        p[3] = (byte) (((channels & 3) << 6) + (length >> 11));
        p[4] = (byte) ((length & 0x7FF) >> 3);
        p[5] = (byte) (((length & 7) << 5) + 0x1F);
        p[6] = (byte) 0xFC;
    }
}
