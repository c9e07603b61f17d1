/*
 * Declares the Retrofit endpoints for the IELTS speaking-practice backend, together with the
 * Gson-mapped @Keep model classes they return. Most calls return Rx Observables. The score,
 * grammar-check and revise endpoints return Call objects so that ExamRepository can execute them
 * synchronously inside its polling loops. Topic splits a leading emoji off its Chinese title.
 * GrammarCheckResult turns server-side diff offsets into colored spans.
 */
package com.talvobex.speaking.biz.exam.api;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.talvobex.speaking.base.model.Page;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ExamApi {

    /**
     * Returned by initChat. chatUuid identifies the exam chat that later answer submissions refer
     * to.
     */
    @Keep
    class ChatCookie {
        public long chatUuid;
    }

    /**
     * Fetched on its own by fetchTopic, or embedded in a Question under the "__topic__" key.
     */
    @Keep
    class Topic {

        public String id;
        public String titleCn;
        public String titleEn;
        public boolean isTrial;

        /**
         * Example: for "😀 Travel", emojiLength() is 2 because U+1F600 takes two chars and a space
         * follows, so the result is "Travel".
         */
        public String getTitleCnWithoutEmoji() {
            if (isCnTitleWithEmoji()) {
                // Drops the leading emoji code point and any variation selector after it;
                // trim() then strips the space after the emoji.
                return titleCn.substring(emojiLength()).trim();
            } else {
                return titleCn;
            }
        }

        /**
         * Pairs with getTitleCnWithoutEmoji(). Both use the same emojiLength() cut, so the two
         * parts together cover the trimmed title.
         */
        public String getTitleCnEmoji() {
            if (isCnTitleWithEmoji()) {
                // Returns the leading emoji code point and any variation selector after it. An
                // empty string means the title had none; it is never null here.
                return titleCn.substring(0, emojiLength()).trim();
            } else {
                return "";
            }
        }


        /**
         * Counts the chars of the first code point, plus one when a variation selector
         * U+FE00..U+FE0F follows it. Example: "☀️ Sun" is U+2600 (one char) followed by U+FE0F,
         * giving 2. It must only be called on a non-empty title, which isCnTitleWithEmoji()
         * guarantees for its callers.
         */
        private int emojiLength() {
            int end = Character.charCount(titleCn.codePointAt(0));
            if (end < titleCn.length() && titleCn.charAt(end) >= 0xFE00 && titleCn.charAt(end) <= 0xFE0F) {
                end++;
            }
            return end;
        }

        // check if firstCharacter is emoji
        public boolean isCnTitleWithEmoji() {
            // A null or empty title counts as having no emoji, so the emoji helpers never index
            // into an empty string.
            if (titleCn == null || titleCn.length() == 0) {
                return false;
            }

            // Any leading high surrogate also counts. So every supplementary-plane first character
            // is treated as an emoji, including those outside the listed ranges.
            return isEmojiCharacter(titleCn.codePointAt(0)) || Character.isHighSurrogate(titleCn.charAt(0));
        }

        /**
         * A plain range test on a single code point. It does not handle multi-code-point sequences
         * such as joiner sequences or flags.
         */
        private static boolean isEmojiCharacter(int codePoint) {
            return (codePoint >= 0x1F600 && codePoint <= 0x1F64F)      // Emoticons
                    || (codePoint >= 0x1F300 && codePoint <= 0x1F5FF)  // Misc Symbols and Pictographs
                    || (codePoint >= 0x1F680 && codePoint <= 0x1F6FF)  // Transport and Map
                    || (codePoint >= 0x2600 && codePoint <= 0x26FF)     // Misc symbols
                    || (codePoint >= 0x2700 && codePoint <= 0x27BF)     // Dingbats
                    || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)     // Variation Selectors
                    || (codePoint >= 0x1F900 && codePoint <= 0x1F9FF)    // Supplemental Symbols and Pictographs
                    || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)    // Variation Selectors
                    || (codePoint >= 0x20D0 && codePoint <= 0x20FF);    // Combining Diacritical Marks for Symbols
        }

    }

    @Keep
    class TopicProgress {
        public int total;
        public int finishedCount;
    }

    /**
     * Not returned directly by an endpoint. ExamRepository parses it from ScoreResult.content with
     * Model.fromJson once scoring is done. Each criterion carries its own band plus short reasons
     * in English and Chinese.
     */
    @Keep
    class Score {

        @Keep
        public static class Details {
            public FluencyAndCoherence fluencyAndCoherence;
            public LexicalResource lexicalResource;
            public GrammaticalRangeAndAccuracy grammaticalRangeAndAccuracy;

            @Keep
            public static class FluencyAndCoherence {
                public float band;
                @SerializedName("reason_in_short_in_English")
                public String reasonInShortInEnglish;
                @SerializedName("reason_in_short_in_Chinese")
                public String reasonInShortInChinese;
            }

            @Keep
            public static class LexicalResource {
                public float band;
                @SerializedName("reason_in_short_in_English")
                public String reasonInShortInEnglish;
                @SerializedName("reason_in_short_in_Chinese")
                public String reasonInShortInChinese;
            }

            @Keep
            public static class GrammaticalRangeAndAccuracy {
                public float band;
                @SerializedName("reason_in_short_in_English")
                public String reasonInShortInEnglish;
                @SerializedName("reason_in_short_in_Chinese")
                public String reasonInShortInChinese;
            }
        }

        public Details details;
        public float overallBand;
    }

    @Keep
    class Part {

        /**
         * Value compared against Question.partType.
         */
        public static final int TYPE_PART1 = 1;

        public String id;
        public String examId;
        public String title;
    }

    @Keep
    class Question {

        public String id;
        public String partId;
        public int partType;
        public String content;
        public List<AudioUrl> audioUrls;
        public String detail;

        /**
         * Gson fills this only when the JSON carries "__progress__". ExamRepository also sets it
         * after fetching progress separately, so it may stay null.
         */
        @SerializedName("__progress__")
        @Nullable
        public QuestionProgress progress;

        @SerializedName("__topic__")
        @Nullable
        public Topic topic;

        /**
         * Copies only id, content, detail, partType and audioUrls. partId, progress and topic keep
         * their current values. The audioUrls list is shared, not duplicated.
         */
        public void copy(@NotNull Question other) {
            this.id = other.id;
            this.content = other.content;
            this.detail = other.detail;
            this.partType = other.partType;
            this.audioUrls = other.audioUrls;
        }
    }

    @Keep
    class StandardAnswer {

        public String id;
        public String questionId;
        public String content;
        public List<AudioUrl> audioUrls;
    }

    @Keep
    class AnswerCookie {
        public String id;
        public long messageUuid;
    }

    @Keep
    class QuestionProgress {
        public boolean isFinished;
    }

    @Keep
    class AudioUrl {
        public String audioUrl;
        public int audioDuration;
    }

    /**
     * Polled through getScore. ExamRepository treats status 2 as done, and content then holds the
     * Score JSON.
     */
    @Keep
    class ScoreResult {
        public String content;
        public int status;
    }

    @Keep
    class GrammarCheckResult {
        /**
         * Shared instance whose fields all keep their Java defaults. Changing its fields would
         * change it for every user.
         */
        public static final GrammarCheckResult INVALID = new GrammarCheckResult();
        public String title;
        public String content;
        public boolean hasGrammarError;
        public String correctedSentence;
        public GrammarDiff diff;
        public int status;

        /**
         * Colors each delete range of the diff, with its [start, end) offsets, in a fixed color
         * over the user's original text. Offsets must fit inside original, or setSpan throws. With
         * no diff, the text comes back unchanged.
         */
        public CharSequence getGrammarDeleted(CharSequence original) {
            if (diff == null) {
                return original;
            }

            SpannableString spanned = new SpannableString(original);
            List<Action> actions = diff.delete;
            for (int i = 0; i < actions.size(); i++) {
                Action action = actions.get(i);
                int start = action.pos.get(0);
                int end = action.pos.get(1);
                spanned.setSpan(new ForegroundColorSpan(0xFFFF6056), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spanned;
        }

        /**
         * Same as getGrammarDeleted, but it colors the insert ranges over correctedSentence in a
         * second color. With no diff, the plain correctedSentence is returned.
         */
        public CharSequence getGrammarInserted() {
            if (diff == null) {
                return correctedSentence;
            }

            SpannableString spanned = new SpannableString(correctedSentence);
            List<Action> actions = diff.insert;
            for (int i = 0; i < actions.size(); i++) {
                Action action = actions.get(i);
                int start = action.pos.get(0);
                int end = action.pos.get(1);
                spanned.setSpan(new ForegroundColorSpan(0xFF25AD9E), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spanned;
        }
    }

    @Keep
    class GrammarDiff {
        public List<Action> delete;
        public List<Action> insert;
    }

    @Keep
    class Action {
        /**
         * Package-private, so Gson fills it by reflection. Callers read index 0 as start and index
         * 1 as end.
         */
        List<Integer> pos; // start and end offsets of the span
    }

    /**
     * Polled through revise. While PROGRESSING, content may already carry partial text. FINISHED
     * ends the poll, and FAILED makes the repository raise ReviseFailedException.
     */
    @Keep
    class ReviseResult {
        public static final int STATUS_PROGRESSING = 1;
        public static final int STATUS_FINISHED = 2;
        public static final int STATUS_FAILED = 3;

        public String title;
        public String content;
        public int status;
        /**
         * Not part of the JSON response. ExamRepository sets it to the answer being revised, so
         * subscribers can match results to answers.
         */
        public ExamApi.AnswerCookie ref;
    }

    @Keep
    class UserProfile {
        /**
         * The private fields have no setters; Gson sets them by reflection from the response.
         */
        private boolean isVip;
        private int vipRemainDays;
        private boolean isWelroTra;


        public int getVipRemainDays() {
            return vipRemainDays;
        }

        public boolean isWelroTra() {
            return isWelroTra;
        }

        public boolean isVip() {
            return isVip;
        }
    }

    /**
     * Paths without a leading slash resolve against the base URL's path. Paths with one, such as
     * fetchPart below, resolve from the host root.
     */
    @POST("pulsar/preparation/exams/{id}/init")
    Observable<ExamApi.ChatCookie> initChat(@Path("id") String id);

    @GET("/pulsar/preparation/ielts_parts/{id}")
    Observable<ExamApi.Part> fetchPart(@Path("id") String id);

    @GET("/pulsar/preparation/ielts_topics/{id}")
    Observable<ExamApi.Topic> fetchTopic(@Path("id") String id);

    /**
     * topic_ids is a comma-joined id list. The repository passes a single id and reads only the
     * first entry.
     */
    @GET("pulsar/preparation/ielts_topics/progress")
    Observable<Page<ExamApi.TopicProgress>> fetchTopicProgress(@Query("topic_ids") String topicIds);

    @GET("pulsar/preparation/ielts_questions/finished")
    Observable<Page<ExamApi.QuestionProgress>> fetchQuestionProgress(@Query("question_ids") String questionIds);

    @GET("pulsar/preparation/ielts_questions")
    Observable<Page<ExamApi.Question>> fetchQuestions(
            @Query("topic_id") String topicId,
            @Query("page") int page,
            @Query("ipp") int pageSize
    );

    /**
     * The same request as fetchQuestions, as a Call that the caller executes or enqueues itself.
     */
    @GET("pulsar/preparation/ielts_questions")
    Call<Page<ExamApi.Question>> fetchQuestionsSync(
            @Query("topic_id") String topicId,
            @Query("page") int page,
            @Query("ipp") int pageSize
    );

    @GET("pulsar/preparation/ielts_question_answers")
    Observable<Page<ExamApi.StandardAnswer>> fetchStandardAnswers(
            @Query("question_id") String questionId
    );

    @POST("pulsar/preparation/exam_chat_message")
    Observable<ExamApi.AnswerCookie> submitAnswer(@Body Map<String, Object> body);

    @POST("pulsar/used_time")
    Observable<JsonElement> updateUsedTime(@Body Map<String, Object> body);

    /**
     * The "s" query carries ReviewRuntime's namespace. The repository treats an HTTP 412 from this
     * endpoint and the two below as a signal to fetch new signatures.
     */
    @POST("/pulsar/preparation/ielts_scores")
    Call<ScoreResult> getScore(@Query("s") String s, @Body Map<String, Object> body);

    @POST("pulsar/preparation/ielts_checker")
    Call<GrammarCheckResult> grammarCheck(@Query("s") String s, @Body Map<String, Object> body);

    @GET("pulsar/preparation/ielts_questions/{id}")
    Observable<Question> fetchQuestion(@Path("id") String questionId);

    @POST("pulsar/preparation/ielts_revise")
    Call<ReviseResult> revise(@Query("s") String s, @Body Map<String, Object> body);

    @GET("planet/user/vip")
    Observable<ExamApi.UserProfile> fetchUserProfile();
}
