/*
 * A Java object around a native audio tape handle. A tape is made either for recording, with
 * duration limits and further numeric settings, or from a slice of 16-bit samples, or from a WAV
 * file path. Recording feeds it PCM through burn and ends with burnSealingWax. It can then report
 * samples, seconds, state flags and a loudness gain, and write WAV or AAC files, either as they
 * are or normalized toward a target loudness. The static format constants and SampleRate describe
 * the mono 16-bit PCM that TapeRecorder sets AudioRecord up with.
 */
package com.solvilix.yase;

import android.media.AudioFormat;

import androidx.annotation.NonNull;

import java.io.File;

public class Tape {
    static {
        // GraderFactory loads the same library too, and loading an already loaded library again in
        // the same class loader does nothing.
        System.loadLibrary("yase");
    }
    /**
     * TapeRecorder uses these with SampleRate() for both getMinBufferSize and the AudioRecord
     * constructor.
     */
    public static final int ChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    public static final int SampleFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static native int SampleRate();
    /**
     * Same as the seven-argument constructor called with 0f, 1f, 0f, 1f and 6 for the last five
     * parameters.
     */
    public Tape(final float wholeDuration, final float synchDuration)  {
        this.jniTape = newTape(
                wholeDuration,
                synchDuration,
                0f,
                1f,
                0f,
                1f,
                6
        );
    }
    public Tape(
            final float wholeDuration,
            final float synchDuration,
            final float pauseDuration,
            final float nicomachusGain,
            final float biquadHeelHz,
            final float biquadToeHz,
            final int encodedPCMFormat
    ) {
        this.jniTape = newTape(
                wholeDuration,
                synchDuration,
                pauseDuration,
                nicomachusGain,
                biquadHeelHz,
                biquadToeHz,
                encodedPCMFormat
        );
    }
    /**
     * offset and length pick a slice of the array, so offset 100 and length 1600 cover samples 100
     * to 1699.
     */
    public Tape(@NonNull final short[] burnedAudioData, final int offset, final int length) {
        this.jniTape = newTape(burnedAudioData, offset, length);
    }
    public Tape(final File drainedWavFile) {
        // The absolute path is passed, so a relative File does not depend on the native side's
        // working directory.
        this.jniTape = newTape(drainedWavFile.getAbsolutePath());
    }
    private static native long newTape(
            final float wholeDuration,
            final float synchDuration,
            final float pauseDuration,
            final float nicomachusGain,
            final float biquadHeelHz,
            final float biquadToeHz,
            final int encodedPCMFormat
    );
    private static native long newTape(@NonNull final short[] burnedAudioData, final int offset, final int length);
    private static native long newTape(@NonNull final String pathOfDrainedWavFile);
    /**
     * Opaque handle returned by newTape, assigned exactly once in each constructor.
     */
    private final long jniTape;

    public native void dispose();
    /**
     * TapeRecorder treats false as the tape refusing more data. It then stops the read loop and
     * seals with ON_CONDITION_WAX.
     */
    public native boolean burn(@NonNull final short[] data, final int offset, final int size);
    @NonNull public native short[] audioData();
    public native float seconds();
    public native void synchronize();

    public native boolean isLive();
    public native boolean isDataDrained();
    public native boolean isTotalDurationOverflowed();
    public native boolean isSynchDurationOverflowed();
    public native boolean isPauseDurationOverflowed();

    /**
     * Wav 文件.
     *
     * @param pathName 文件路径.
     * @param normalize 是否归一化.
     * @param target 目标音强.
     * */
    private native boolean writeToWavFile(@NonNull final String pathName, final boolean normalize, final double target);
    /**
     * AAC 文件.
     *
     * @param pathName 文件路径.
     * @param normalize 是否归一化.
     * @param target 目标音强.
     * */
    private native boolean writeToAACFile(@NonNull final String pathName, final boolean normalize, final double target);
    /**
     * Writes the data as it is. The target is passed but has no use while normalize is false.
     */
    public boolean writeToWavFile(final File e) {
        return writeToWavFile(e.getAbsolutePath(), false, STANDARD_LOUDNESS_LEVEL);
    }
    public boolean writeToAACFile(final File e) {
        return writeToAACFile(e.getAbsolutePath(), false, STANDARD_LOUDNESS_LEVEL);
    }
    /**
     * The default target for loudnessGain() and for the normalizing writers that take no target.
     */
    public static final double STANDARD_LOUDNESS_LEVEL = -18.;
    public native double loudnessGain(final double to);
    public double loudnessGain() {
        return loudnessGain(STANDARD_LOUDNESS_LEVEL);
    }
    public boolean writeNormalizedLoudnessDataToWavFile(final File e, final double to) {
        // The same native writer as the plain method, but with normalize true and the caller's
        // target.
        return writeToWavFile(e.getAbsolutePath(), true, to);
    }
    public boolean writeNormalizedLoudnessDataToAACFile(final File e, final double to) {
        return writeToAACFile(e.getAbsolutePath(), true, to);
    }
    public boolean writeNormalizedLoudnessDataToWavFile(final File e) {
        return writeNormalizedLoudnessDataToWavFile(e, STANDARD_LOUDNESS_LEVEL);
    }
    public boolean writeNormalizedLoudnessDataToAACFile(final File e) {
        return writeNormalizedLoudnessDataToAACFile(e, STANDARD_LOUDNESS_LEVEL);
    }
    /**
     * TapeRecorder calls this when reading ends, before it posts onSealing to the listener.
     */
    public native void burnSealingWax();
}
