/*
 * Grades spoken text through the native "yase" library. The constructor takes the context's
 * AssetManager and gets a native depository handle from it. getGrader builds a Grader holding a
 * native handle made from the text and option, and each Grader method passes that handle to a
 * static native call. A caller binds a Tape, then calls resolve, which wraps the returned bytes in
 * a Grade, or returns null when native returns null. Districts are character ranges of the
 * grader's text given by lower and upper bounds.
 */
package com.solvilix.yase;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class GraderFactory {
    static {
        // Runs before any native method of this class can be called, because Java requires the
        // library to be loaded first.
        System.loadLibrary("yase");
    }

    public GraderFactory(final Context context) {
        this.mAssetManager = context.getAssets();
        // The AssetManager is kept in a field, so the factory holds a Java reference to it for its
        // whole lifetime.
        this.jniDepository = newDepository(mAssetManager);
    }

    /**
     * Opaque handle from newDepository, assigned once in the constructor.
     */
    private final long jniDepository;
    private final AssetManager mAssetManager;
    private native void discardGrader(long jniGrader);
    public native void dispose();
    public Grader getGrader(@NonNull final String forSpeaking, @Nullable final String option) {
        return new Grader(forSpeaking, option);
    }
    private static native byte[] graderResolve(long jniGrader);

    private static native String graderText(long jniGrader);
    private static native int graderCountOfDistricts(long jniGrader);
    private static native int graderLowerBoundOfDistrict(long jniGrader, final int index);
    private static native int graderUpperBoundOfDistrict(long jniGrader, final int index);
    private static native void graderBindTape(long jniGrader, final Tape audioData);
    private static native long newDepository(final AssetManager assetManager);
    /**
     * An instance native method rather than static, so the native side also receives this factory
     * object.
     */
    private native long takeGrader(@NonNull final String forSpeaking, @Nullable final String option);
    /**
     * Inner, not static, so each Grader is tied to the factory whose takeGrader made its handle.
     */
    public final class Grader {
        private final long jniGrader;
        public Grader(@NonNull final String text, @Nullable final String option) {
            this.jniGrader = takeGrader(text, option);
        }
        public void bindTape(@Nullable final Tape audioData) {
            graderBindTape(jniGrader, audioData);
        }
        public int countOfDistricts() {
            return graderCountOfDistricts(jniGrader);
        }
        public void dispose() {
            discardGrader(jniGrader);
        }
        public int lowerBoundOfDistrict(final int index) {
            return graderLowerBoundOfDistrict(jniGrader, index);
        }
        @Nullable public Grade resolve() {
            final byte[] encodedData = graderResolve(jniGrader);
            // A null byte array means no grade, and it is passed through as null.
            return encodedData == null ? null : new Grade(encodedData);
        }
        @NonNull public String text() {
            return graderText(jniGrader);
        }
        /**
         * Cuts district text out of the full text, so bounds of 4 and 9 give the five characters
         * at indexes 4 to 8. substring throws if the bounds are out of order or past the end of
         * the text.
         */
        @NonNull public String text(final int index) {
            return text().substring(
                    lowerBoundOfDistrict(index),
                    upperBoundOfDistrict(index)
            );
        }
        public int upperBoundOfDistrict(final int index) {
            return graderUpperBoundOfDistrict(jniGrader, index);
        }
    }
    /**
     * Only resolve can build one, because the constructor is private. The byte array is stored as
     * given, without copying.
     */
    public final static class Grade {
        private Grade(final byte[] encodedData) {
            this.encodedData = encodedData;
        }
        private final byte[] encodedData;
        /**
         * The index goes straight into the array, so an index outside it throws
         * ArrayIndexOutOfBoundsException.
         */
        public byte district(final int index) {
            return encodedData[index];
        }
        // The overall grade is stored after the district grades.
        public byte global() {
            // An empty array makes this throw, because the index becomes -1.
            return encodedData[encodedData.length - 1];
        }
    }
}
