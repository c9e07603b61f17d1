/*
 * Holds the grading result of a spoken sentence: total and silent durations, the sentence, a score
 * and per-phrase results. It and each phrase result are Parcelable, so the whole object can cross
 * a Binder call and reach listeners through onGrade.
 */
package com.solvilix.tools.se;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class EngineResult implements Parcelable {

    public long totalDurationMs;
    public long silenceDurationMs;
    public String sentence;
    public int score;
    /**
     * Both constructors start this as an empty ArrayList, so an object built here never begins
     * with a null list.
     */
    public List<PhraseResult> phraseResults;

    public EngineResult() {
        this.phraseResults = new ArrayList<>();
    }

    // below codes are to implement Parcelable to make it available to pass through Binder

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.totalDurationMs);
        dest.writeLong(this.silenceDurationMs);
        dest.writeString(this.sentence);
        dest.writeInt(this.score);
        // writeList records each element's class name before its contents, which is why the reader
        // passes a class loader that can load PhraseResult.
        dest.writeList(this.phraseResults);
    }

    /**
     * Reads in the exact order writeToParcel writes: two longs, a string, an int, then the list.
     * The list is allocated first because readList appends into an existing list.
     */
    protected EngineResult(Parcel in) {
        this.totalDurationMs = in.readLong();
        this.silenceDurationMs = in.readLong();
        this.sentence = in.readString();
        this.score = in.readInt();
        this.phraseResults = new ArrayList<PhraseResult>();
        in.readList(this.phraseResults, PhraseResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<EngineResult> CREATOR = new Parcelable.Creator<EngineResult>() {
        @Override
        public EngineResult createFromParcel(Parcel source) {
            return new EngineResult(source);
        }

        @Override
        public EngineResult[] newArray(int size) {
            return new EngineResult[size];
        }
    };

    /**
     * Result for one phrase of the sentence: whether it was correct, its text, its start and end
     * indices, and the double gopOfPhrase.
     */
    @Keep
    public static class PhraseResult implements Parcelable {
        public boolean isCorrect;
        public String phrase;
        public int startIndex;
        public int endIndex;
        public double gopOfPhrase;

        public PhraseResult() {
        }

        // below codes are to implement Parcelable to make it available to pass through Binder

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is sent as one byte, 1 for true and 0 for false; the reader treats any
            // nonzero byte as true.
            dest.writeByte(this.isCorrect ? (byte) 1 : (byte) 0);
            dest.writeString(this.phrase);
            dest.writeInt(this.startIndex);
            dest.writeInt(this.endIndex);
            dest.writeDouble(this.gopOfPhrase);
        }

        protected PhraseResult(Parcel in) {
            this.isCorrect = in.readByte() != 0;
            this.phrase = in.readString();
            this.startIndex = in.readInt();
            this.endIndex = in.readInt();
            this.gopOfPhrase = in.readDouble();
        }

        public static final Creator<PhraseResult> CREATOR = new Creator<PhraseResult>() {
            @Override
            public PhraseResult createFromParcel(Parcel source) {
                return new PhraseResult(source);
            }

            @Override
            public PhraseResult[] newArray(int size) {
                return new PhraseResult[size];
            }
        };
    }
}
