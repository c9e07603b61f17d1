/*
 * Bundles a Lesson with the options for opening it (advise mode, a sentence sequence to seek to,
 * an optional cross-learning type, a source label and an oral-challenge flag) and carries them
 * between Android components as a Parcelable. Cross-learning counts as enabled exactly when its
 * nested option object exists. writeToParcel, the Parcel constructor and readFromParcel must all
 * keep the same field order, and the lesson is nested with its own Parcel format.
 */
package com.solvilix.speak.learning.extensive.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReviewOption implements Parcelable {
    /**
     * Predefined values for setSource. mSource itself accepts any string, or null, which is its
     * default.
     */
    public static final String SOURCE_CACHE = "CACHE";
    public static final String SOURCE_HOME_RESUME = "HomeResume";
    public static final String SOURCE_HOME_RECOMMENDED = "HomeRecommended";

    private Lesson mLesson;
    private int mAdviseMode = Lesson.ADVISE_MODE_NORMAL;
    /**
     * -1 is the default for no seek target; setSeekToSequence overrides it.
     */
    private int mSeekToSequence = -1;
    private CrossLearningOption mCrossLearningOption;
    private String mSource;
    private boolean mIsOralChallenge = false;

    public ReviewOption(Lesson lesson) {
        mLesson = lesson;
    }

    /**
     * The first call creates the option, and later calls only change its type. Because the object
     * is never removed, there is no way back to the disabled state once this is called.
     */
    public void enableCrossLearning(int type) {
        if (mCrossLearningOption == null) {
            mCrossLearningOption = new CrossLearningOption(type);
        } else {
            mCrossLearningOption.mType = type;
        }
    }

    public int getAdviseMode() {
        return mAdviseMode;
    }

    public CrossLearningOption getCrossLearningOption() {
        return mCrossLearningOption;
    }

    public Lesson getLesson() {
        return mLesson;
    }

    public int getSeekToSequence() {
        return mSeekToSequence;
    }

    public String getSource() {
        return mSource;
    }

    public boolean isCrossLearningEnabled() {
        return mCrossLearningOption != null;
    }

    public boolean isOralChallenge() {
        return mIsOralChallenge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance in the same order writeToParcel uses. It mirrors the Parcel
     * constructor, so both must change together.
     */
    public void readFromParcel(Parcel parcel) {
        mLesson = parcel.readParcelable(Lesson.class.getClassLoader());
        mAdviseMode = parcel.readInt();
        mSeekToSequence = parcel.readInt();
        mCrossLearningOption = parcel.readParcelable(CrossLearningOption.class.getClassLoader());
        mSource = parcel.readString();
        mIsOralChallenge = parcel.readByte() != 0;
    }

    public void setAdviseMode(int adviseMode) {
        mAdviseMode = adviseMode;
    }

    public void setOralChallenge(boolean oralChallenge) {
        mIsOralChallenge = oralChallenge;
    }

    /**
     * Reads through the wrapped lesson, so it throws if the option was built with a null lesson.
     */
    public String getRecommendCourseId() {
        return mLesson.recommendCourseId;
    }

    public void setRecommendCourseId(String recommendCourseId) {
        // Writes into the shared Lesson object, so the change is visible to every other holder of
        // it. It survives parcelling because Lesson writes recommendCourseId.
        mLesson.recommendCourseId = recommendCourseId;
    }

    public void setSeekToSequence(int seekToSequence) {
        mSeekToSequence = seekToSequence;
    }

    public void setSource(String source) {
        mSource = source;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLesson, flags);
        dest.writeInt(mAdviseMode);
        dest.writeInt(mSeekToSequence);
        // A null option is written as null and read back as null, so isCrossLearningEnabled keeps
        // its value across a round trip.
        dest.writeParcelable(mCrossLearningOption, flags);
        dest.writeString(mSource);
        dest.writeByte(mIsOralChallenge ? (byte) 1 : (byte) 0);
    }

    protected ReviewOption(Parcel in) {
        mLesson = in.readParcelable(Lesson.class.getClassLoader());
        mAdviseMode = in.readInt();
        mSeekToSequence = in.readInt();
        mCrossLearningOption = in.readParcelable(CrossLearningOption.class.getClassLoader());
        mSource = in.readString();
        mIsOralChallenge = in.readByte() != 0;
    }

    public static final Creator<ReviewOption> CREATOR = new Creator<ReviewOption>() {
        @Override
        public ReviewOption createFromParcel(Parcel source) {
            return new ReviewOption(source);
        }

        @Override
        public ReviewOption[] newArray(int size) {
            return new ReviewOption[size];
        }
    };

    /**
     * Holds only the cross-learning type. Its presence on the outer object is the enabled flag.
     */
    public static class CrossLearningOption implements Parcelable {
        private int mType;

        public CrossLearningOption(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void readFromParcel(Parcel parcel) {
            mType = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mType);
        }

        protected CrossLearningOption(Parcel in) {
            this.mType = in.readInt();
        }

        public static final Creator<CrossLearningOption> CREATOR = new Creator<CrossLearningOption>() {
            @Override
            public CrossLearningOption createFromParcel(Parcel source) {
                return new CrossLearningOption(source);
            }

            @Override
            public CrossLearningOption[] newArray(int size) {
                return new CrossLearningOption[size];
            }
        };
    }
}
