/*
 * Holds one training sentence, with its text, translation, start and end strings, deducted words,
 * audio references and two flags, and moves it through an Android Parcel. writeToParcel and the
 * Parcel constructor use the same field order. readFromParcel repeats that read sequence so an
 * existing instance can be refilled in place.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SentenceTrain implements Parcelable{
    public int sequence;
    public String content;
    public String translation;
    public String start;
    public String end;
    public String deductedText;
    public List<String> deductedWords;
    public String audio;
    public String audioKey;
    public String spokenReferenceContent;
    public boolean like;
    public boolean sentenceAssessmentMode;

    /**
     * Reads in writeToParcel's order and overwrites every field. It must stay in step with both
     * writeToParcel and the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        sequence = source.readInt();
        content = source.readString();
        translation = source.readString();
        start = source.readString();
        end = source.readString();
        deductedText = source.readString();
        deductedWords = source.createStringArrayList();
        audio = source.readString();
        audioKey = source.readString();
        spokenReferenceContent = source.readString();
        like = source.readByte() != 0;
        sentenceAssessmentMode = source.readByte() != 0;
    }

    public static final Creator<SentenceTrain> CREATOR = new Creator<SentenceTrain>() {
        @Override
        public SentenceTrain createFromParcel(Parcel source) {
            return new SentenceTrain(source);
        }

        @Override
        public SentenceTrain[] newArray(int size) {
            return new SentenceTrain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sequence);
        dest.writeString(this.content);
        dest.writeString(this.translation);
        dest.writeString(this.start);
        dest.writeString(this.end);
        dest.writeString(this.deductedText);
        // The string list is read back by createStringArrayList as a new ArrayList, or as null if
        // null was written.
        dest.writeStringList(this.deductedWords);
        dest.writeString(this.audio);
        dest.writeString(this.audioKey);
        dest.writeString(this.spokenReferenceContent);
        // Each boolean is written as one byte, 1 or 0. Readers treat any non-zero byte as true.
        dest.writeByte(this.like ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sentenceAssessmentMode ? (byte) 1 : (byte) 0);
    }

    /**
     * Called by CREATOR. Reads in the same order as readFromParcel.
     */
    protected SentenceTrain(Parcel in) {
        this.sequence = in.readInt();
        this.content = in.readString();
        this.translation = in.readString();
        this.start = in.readString();
        this.end = in.readString();
        this.deductedText = in.readString();
        this.deductedWords = in.createStringArrayList();
        this.audio = in.readString();
        this.audioKey = in.readString();
        this.spokenReferenceContent = in.readString();
        this.like = in.readByte() != 0;
        this.sentenceAssessmentMode = in.readByte() != 0;
    }

    public SentenceTrain() {
    }
}
