/*
 * Parcelable so that a whole topic, with its nested training sentences, quizzes and choices, can
 * pass between Android components in one piece. Each of the four classes writes and reads its
 * fields in one fixed order. The topic writes thirteen strings, three ints, thirteen more strings,
 * then the training and quiz lists. Each list element writes itself through its own writeToParcel,
 * so one call covers the topic, its quizzes and their choices. Changing a field in only one of the
 * two methods shifts every later read.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One intensive topic: its video, key sentence, background sections, training sentences and
 * quizzes. The UGC permissions are 0 when notes or recordings are closed for the topic.
 */
@Keep
public class TopicInfoRes implements Parcelable {
    public String id;
    public String bundleId;
    public String title;
    public String subtitle;
    public String videoKey;
    public String videoMp4;
    public String videoCover;
    public String trainingVideoMp4;
    public String checkinText;
    public String wechatKeyword;
    public String ugcNotice;
    /**
     * Count and density are kept as text, so they are shown as given and nothing here computes
     * with them.
     */
    public String wordsCount;
    public String wordsDensity;
    /**
     * Stored apart from the training list; nothing here ties it to that list's size.
     */
    public int sentencesCount;
    public int commentUgcPermission;
    public int spokenUgcPermission;
    public String background1Title;
    public String background1;
    public String background2Title;
    public String background2;
    public String keySentenceEn;
    public String keySentenceCn;
    /**
     * Each audio comes with both an address field and a key field; this class carries both and
     * chooses neither.
     */
    public String keySentenceAudio;
    public String keySentenceAudioKey;
    public String keySentenceAuthExpr;
    public String keySentenceTranslation;
    public String keySentenceResolve;
    public String keySentenceComment;
    public String keySentenceAppreciation;
    /**
     * May be null: writeTypedList marks a null list and createTypedArrayList turns that mark back
     * into null, so a null list survives the round trip as null.
     */
    public List<Training> training;
    public List<Quiz> quizzes;

    /** A training sentence with its original, explanation and model-reading audio. */
    @Keep
    public static class Training implements Parcelable {
        public String sentenceEn;
        public String sentenceCh;
        public String sentenceExplanation;
        public String originalAudio;
        public String originalAudioKey;
        public String explanationAudio;
        public String explanationAudioKey;
        public String recordAudio;
        public String recordAudioKey;

        public Training() {
        }

        /**
         * Reads the nine strings in exactly the order writeToParcel writes them: the sentence
         * texts first, then the original, explanation and record audio pairs.
         */
        protected Training(Parcel in) {
            sentenceEn = in.readString();
            sentenceCh = in.readString();
            sentenceExplanation = in.readString();
            originalAudio = in.readString();
            originalAudioKey = in.readString();
            explanationAudio = in.readString();
            explanationAudioKey = in.readString();
            recordAudio = in.readString();
            recordAudioKey = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sentenceEn);
            dest.writeString(sentenceCh);
            dest.writeString(sentenceExplanation);
            dest.writeString(originalAudio);
            dest.writeString(originalAudioKey);
            dest.writeString(explanationAudio);
            dest.writeString(explanationAudioKey);
            dest.writeString(recordAudio);
            dest.writeString(recordAudioKey);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by createTypedArrayList in the topic's Parcel constructor to rebuild each training
         * item.
         */
        public static final Creator<Training> CREATOR = new Creator<Training>() {
            @Override
            public Training createFromParcel(Parcel in) {
                return new Training(in);
            }

            @Override
            public Training[] newArray(int size) {
                return new Training[size];
            }
        };
    }

    /** A quiz; quizType 1 is the single-choice kind. */
    @Keep
    public static class Quiz implements Parcelable {
        public int quizType;
        public String quizTextCn;
        public String quizExplaination;
        public List<Choice> choices;

        public Quiz() {
        }

        /**
         * quizType comes first as an int, then the two strings, then the choices list, mirroring
         * writeToParcel.
         */
        protected Quiz(Parcel in) {
            quizType = in.readInt();
            quizTextCn = in.readString();
            quizExplaination = in.readString();
            // Each choice is rebuilt through Choice.CREATOR; a choices list written as null reads
            // back as null.
            choices = in.createTypedArrayList(Choice.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(quizType);
            dest.writeString(quizTextCn);
            dest.writeString(quizExplaination);
            // Writes each choice through its own writeToParcel, nested inside this quiz's data.
            dest.writeTypedList(choices);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Quiz> CREATOR = new Creator<Quiz>() {
            @Override
            public Quiz createFromParcel(Parcel in) {
                return new Quiz(in);
            }

            @Override
            public Quiz[] newArray(int size) {
                return new Quiz[size];
            }
        };
    }

    /** A quiz choice; isCorrect is 1 for the right one. */
    @Keep
    public static class Choice implements Parcelable {
        public String choiceText;
        /**
         * Carried through writeInt and readInt, so any value, not only 0 and 1, survives
         * parcelling unchanged.
         */
        public int isCorrect;

        public Choice() {
        }

        protected Choice(Parcel in) {
            choiceText = in.readString();
            isCorrect = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(choiceText);
            dest.writeInt(isCorrect);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Choice> CREATOR = new Creator<Choice>() {
            @Override
            public Choice createFromParcel(Parcel in) {
                return new Choice(in);
            }

            @Override
            public Choice[] newArray(int size) {
                return new Choice[size];
            }
        };
    }

    /**
     * The no-argument constructor leaves every field null or 0, so a topic built in code has null
     * lists until they are set.
     */
    public TopicInfoRes() {
    }

    /**
     * Must read in writeToParcel's order: thirteen strings from id to wordsDensity, the three
     * ints, thirteen strings from background1Title to keySentenceAppreciation, then the two lists.
     */
    protected TopicInfoRes(Parcel in) {
        id = in.readString();
        bundleId = in.readString();
        title = in.readString();
        subtitle = in.readString();
        videoKey = in.readString();
        videoMp4 = in.readString();
        videoCover = in.readString();
        trainingVideoMp4 = in.readString();
        checkinText = in.readString();
        wechatKeyword = in.readString();
        ugcNotice = in.readString();
        wordsCount = in.readString();
        wordsDensity = in.readString();
        sentencesCount = in.readInt();
        commentUgcPermission = in.readInt();
        spokenUgcPermission = in.readInt();
        background1Title = in.readString();
        background1 = in.readString();
        background2Title = in.readString();
        background2 = in.readString();
        keySentenceEn = in.readString();
        keySentenceCn = in.readString();
        keySentenceAudio = in.readString();
        keySentenceAudioKey = in.readString();
        keySentenceAuthExpr = in.readString();
        keySentenceTranslation = in.readString();
        keySentenceResolve = in.readString();
        keySentenceComment = in.readString();
        keySentenceAppreciation = in.readString();
        // The nested lists come last; each element is rebuilt by its class's Parcel constructor
        // through that class's CREATOR.
        training = in.createTypedArrayList(Training.CREATOR);
        quizzes = in.createTypedArrayList(Quiz.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bundleId);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(videoKey);
        dest.writeString(videoMp4);
        dest.writeString(videoCover);
        dest.writeString(trainingVideoMp4);
        dest.writeString(checkinText);
        dest.writeString(wechatKeyword);
        dest.writeString(ugcNotice);
        dest.writeString(wordsCount);
        dest.writeString(wordsDensity);
        // The three ints sit between the two runs of strings; reading them as strings, or in
        // another order, would misread every field after them.
        dest.writeInt(sentencesCount);
        dest.writeInt(commentUgcPermission);
        dest.writeInt(spokenUgcPermission);
        dest.writeString(background1Title);
        dest.writeString(background1);
        dest.writeString(background2Title);
        dest.writeString(background2);
        dest.writeString(keySentenceEn);
        dest.writeString(keySentenceCn);
        dest.writeString(keySentenceAudio);
        dest.writeString(keySentenceAudioKey);
        dest.writeString(keySentenceAuthExpr);
        dest.writeString(keySentenceTranslation);
        dest.writeString(keySentenceResolve);
        dest.writeString(keySentenceComment);
        dest.writeString(keySentenceAppreciation);
        // Written after all the scalar fields, matching the constructor's read order.
        dest.writeTypedList(training);
        dest.writeTypedList(quizzes);
    }

    /**
     * 0 because none of these classes writes file descriptors into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name when unparcelling a topic, for example
     * from an Intent extra.
     */
    public static final Creator<TopicInfoRes> CREATOR = new Creator<TopicInfoRes>() {
        @Override
        public TopicInfoRes createFromParcel(Parcel in) {
            return new TopicInfoRes(in);
        }

        @Override
        public TopicInfoRes[] newArray(int size) {
            return new TopicInfoRes[size];
        }
    };
}
