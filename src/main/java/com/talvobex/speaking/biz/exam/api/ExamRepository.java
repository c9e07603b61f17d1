/*
 * Wraps ExamApi in a process-wide singleton. It adds the glue the raw endpoints lack: joining
 * questions with their progress records, rounding durations up to whole seconds, and turning the
 * score, grammar-check and revise endpoints into Observables. Those three Observables poll
 * synchronously on the subscribing thread until the server reports a final status, an error
 * occurs, or the attempt count runs out. Each poll also reacts to an HTTP 412 by signing freshly
 * fetched signatures and passing the result to ReviewRuntime.reportError.
 */
package com.talvobex.speaking.biz.exam.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talvobex.speaking.base.model.AsyncTaskTimeoutException;
import com.talvobex.speaking.base.model.Page;
import com.talvobex.speaking.base.model.ReviseFailedException;
import com.talvobex.speaking.biz.chat.api.ChatApi;
import com.talvobex.speaking.biz.chat.api.ChatApiService;
import com.talvobex.speaking.biz.exam.review.ReviewRuntime;
import com.talvobex.speaking.utils.HttpUtils;
import com.talvobex.speaking.utils.SignUtils;
import com.solvilix.base.http.Model;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * This repository provides basic api calls
 */
public class ExamRepository {

    /**
     * Written only inside the synchronized getInstance, so later calls see the repository built on
     * the first call.
     */
    private static volatile ExamRepository instance = null;
    private final ExamApi api;

    /**
     * The Context is only used on the first call to build the API service. Contexts passed later
     * are ignored.
     */
    public static synchronized ExamRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ExamRepository(HttpUtils.createApiV3Service(context, ExamApi.class));
        }
        return instance;
    }


    private ExamRepository(ExamApi api) {
        this.api = api;
    }

    /**
     * Takes the first progress entry. An empty progress page throws IndexOutOfBoundsException,
     * which reaches the zip subscriber as onError.
     */
    private static ExamApi.Question attachQuestionProgress(ExamApi.Question question, Page<ExamApi.QuestionProgress> progresses) {
        question.progress = progresses.objects.get(0);
        return question;
    }

    /**
     * Matches by index, so the progress page must list entries in the same order as the question
     * page. A progress page longer than the question page throws.
     */
    private static Page<ExamApi.Question> attachQuestionProgresses(Page<ExamApi.Question> questions,
                                                                   Page<ExamApi.QuestionProgress> progresses) {
        for (int i = 0; i < progresses.objects.size(); ++i) {
            questions.objects.get(i).progress = progresses.objects.get(i);
        }
        return questions;
    }

    /**
     * usedTime is in milliseconds. It is sent as audio_duration in whole seconds, and role is
     * always "user".
     */
    public Observable<ExamApi.AnswerCookie> submitAnswer(String examId, String questionId, long messageUuid,
                                                         long usedTime, String audioSpeechText, String contentCn) {
        // audio duration in second
        long usedTimeInSecond = usedTime / 1000;
        // Rounds up, so a partial second counts as a full one. 2500 ms becomes 2 + 1 = 3, while
        // 3000 ms stays 3.
        if (usedTime % 1000 != 0) {
            usedTimeInSecond += 1;
        }

        Map<String, Object> body = new HashMap<>();
        body.put("exam_id", examId);
        body.put("question_id", questionId);
        body.put("chat_uuid", messageUuid);
        body.put("content", audioSpeechText);
        body.put("content_cn", contentCn);
        body.put("role", "user");
        body.put("audio_duration", usedTimeInSecond);

        return api.submitAnswer(body);
    }

    public Observable<ExamApi.Part> fetchPart(String partId) {
        return api.fetchPart(partId);
    }

    private static ExamApi.TopicProgress firstTopicProgress(Page<ExamApi.TopicProgress> page) {
        return page.objects.get(0);
    }

    public Observable<Page<ExamApi.QuestionProgress>> fetchQuestionProgress(String questionIds) {
        return api.fetchQuestionProgress(questionIds);
    }

    public Observable<ExamApi.Topic> fetchTopic(String topicId) {
        return api.fetchTopic(topicId);
    }

    /**
     * The single id is sent as topic_ids, and only the first entry of the returned page is
     * emitted. An empty page ends in an IndexOutOfBoundsException error.
     */
    public Observable<ExamApi.TopicProgress> fetchTopicProgress(String topicId) {
        return api.fetchTopicProgress(topicId)
                .map(page -> firstTopicProgress(page));
    }

    /**
     * Both requests subscribe on the io scheduler, so they run in parallel. zip waits for one item
     * from each and then merges them.
     */
    public Observable<ExamApi.Question> fetchQuestionWithProgress(String questionId) {
        Observable<ExamApi.Question> qObservable = api.fetchQuestion(questionId).subscribeOn(Schedulers.io());
        Observable<Page<ExamApi.QuestionProgress>> progressObservable = api.fetchQuestionProgress(questionId).subscribeOn(Schedulers.io());
        return Observable.zip(qObservable, progressObservable, ExamRepository::attachQuestionProgress);
    }

    /**
     * Each question page is followed by one progress request covering all ids on that page.
     * Subscribers receive the page with progress already attached.
     */
    public Observable<Page<ExamApi.Question>> fetchQuestions(String topicId, int page, int pageSize) {
        return api.fetchQuestions(topicId, page, pageSize)
                .flatMap(q -> fetchProgressForQuestions(q));
    }

    public Observable<JsonElement> updateUsedTime(long usedTime) {
        // used time rounded up to whole seconds
        long usedTimeInSecond = usedTime / 1000;
        // Same round-up as in submitAnswer: 1001 ms is sent as 2.
        if (usedTime % 1000 != 0) {
            usedTimeInSecond += 1;
        }

        Map<String, Object> body = new HashMap<>();
        body.put("used_time", usedTimeInSecond);

        return api.updateUsedTime(body);
    }

    /**
     * Returns a raw Observable so it can be used inside flatMap. An empty page is emitted as-is
     * without a second request.
     */
    private Observable fetchProgressForQuestions(Page<ExamApi.Question> questions) {
        if (questions.objects.isEmpty()) {
            return Observable.just(questions);
        }
        StringBuilder questionIds = new StringBuilder();
        for (int i = 0; i < questions.objects.size(); ++i) {
            questionIds.append(questions.objects.get(i).id).append(",");
        }
        // Removes the trailing comma, so ids a, b, c become "a,b,c".
        if (questionIds.length() > 0) {
            questionIds.delete(questionIds.length() - 1, questionIds.length());
        }
        return api.fetchQuestionProgress(questionIds.toString())
                .map(pageOfQuestionProgress -> attachQuestionProgresses(questions, pageOfQuestionProgress));
    }

    public Call<Page<ExamApi.Question>> fetchQuestionsSync(String topicId, int page, int pageSize) {
        return api.fetchQuestionsSync(topicId, page, pageSize);
    }

    /**
     * Runs on the subscribing thread and blocks it with synchronous calls and sleeps. It emits at
     * most one Score and then completes, or it ends with a single onError.
     */
    private void pollScore(ExamApi.AnswerCookie answerCookie, long messageUuid, ReviewRuntime reviewRuntime, Subscriber subscriber) {
        Map<String, Object> body = new HashMap<>();
        body.put("exam_chat_message_id", answerCookie.id);
        body.put("chat_uuid", messageUuid);

        subscriber.onStart();

        // failedCount counts every attempt, not only failures. That allows 7 requests with up to 3
        // s of sleep after each pending one, about 21 s of waiting before the timeout error.
        for (int failedCount = 0; failedCount <= 6; failedCount++) {
            try {
                Response<ExamApi.ScoreResult> resp = api.getScore(reviewRuntime.getNamespace(), body).execute();
                // On 412, a fresh signature pair is fetched and signed, and the result goes to
                // reportError. The loop then retries at once without sleeping, and the attempt
                // still counts.
                if (resp.code() == 412) {
                    // signature expired: fetch a new one and retry
                    ChatApi.Signatures s = ChatApiService.Companion
                            .getInstance(reviewRuntime.getActivityPage().getContext())
                            .getSignatures().execute().body();
                    String c = SignUtils.sign(s.getKey(), s.getSignature());
                    reviewRuntime.reportError(c);
                } else {
                    HttpUtils.checkResponse(resp);
                    ExamApi.ScoreResult result = resp.body();
                    // Status 2 is the finished state. Its content is a JSON string parsed into
                    // Score. A null body or any other status leads to another try after a sleep.
                    if (result != null && result.status == 2) {
                        subscriber.onNext(Model.fromJson(result.content, ExamApi.Score.class));
                        subscriber.onCompleted();
                        return;
                    } else {
                        Thread.sleep(3000);
                    }
                }

            } catch (Throwable err) {
                // Any exception, including one thrown by HttpUtils.checkResponse, the signature
                // call or the JSON parse, ends the poll with that error instead of retrying.
                subscriber.onError(err);
                return;
            }
        }
        subscriber.onError(new AsyncTaskTimeoutException("fetch score timeout"));

    }

    /**
     * Unlike pollScore, this can emit several partial ReviseResults before completing. It uses up
     * to 31 attempts spaced 500 ms apart, about 15 s in total.
     */
    private void pollRevise(ExamApi.AnswerCookie answerCookie, long messageUuid, ReviewRuntime reviewRuntime, Subscriber subscriber) {
        Map<String, Object> body = new HashMap<>();
        body.put("exam_chat_message_id", answerCookie.id);
        body.put("chat_uuid", messageUuid);

        subscriber.onStart();

        int maxPollingCount = 30;
        for (int failedCount = 0; failedCount <= maxPollingCount; failedCount++) {
            try {
                Response<ExamApi.ReviseResult> resp = api.revise(reviewRuntime.getNamespace(), body).execute();
                if (resp.code() == 412) {
                    ChatApi.Signatures s = ChatApiService.Companion
                            .getInstance(reviewRuntime.getActivityPage().getContext())
                            .getSignatures().execute().body();
                    String c = SignUtils.sign(s.getKey(), s.getSignature());
                    reviewRuntime.reportError(c);
                } else {
                    HttpUtils.checkResponse(resp);
                    ExamApi.ReviseResult result = resp.body();

                    // A null body emits nothing and falls through to the sleep, so it just uses up
                    // one attempt.
                    if (result != null) {
                        result.ref = answerCookie;

                        // Finishing with empty content completes the stream without any onNext.
                        // Subscribers must handle that case.
                        if (result.status == ExamApi.ReviseResult.STATUS_FINISHED) {
                            if (!TextUtils.isEmpty(result.content)) {
                                subscriber.onNext(result);
                            }
                            subscriber.onCompleted();
                            return;
                        } else if (result.status == ExamApi.ReviseResult.STATUS_PROGRESSING) {
                            if (!TextUtils.isEmpty(result.content)) {
                                subscriber.onNext(result);
                            }
                        } else if (result.status == ExamApi.ReviseResult.STATUS_FAILED) {
                            //生成文章失败的情况
                            subscriber.onError(new ReviseFailedException(answerCookie));
                            return;
                        }
                    }
                    // Reached after a null body, a PROGRESSING result or an unknown status, but
                    // not after a 412.
                    Thread.sleep(500);
                }

            } catch (Throwable err) {
                subscriber.onError(err);
                return;
            }
        }
        subscriber.onError(new AsyncTaskTimeoutException("revise timeout"));

    }

    /**
     * Polling starts on subscribe. Each new subscription repeats the whole poll, and it blocks
     * whatever thread subscribeOn selects.
     */
    public Observable<ExamApi.GrammarCheckResult> checkGrammar(ReviewRuntime reviewRuntime, @NotNull ExamApi.AnswerCookie answerCookie, long messageUuid) {
        return Observable.create(subscriber ->
                pollGrammarCheck(answerCookie, messageUuid, reviewRuntime, subscriber));
    }

    public Observable<ExamApi.Score> scoreAnswer(ReviewRuntime reviewRuntime, @NotNull ExamApi.AnswerCookie answerCookie, long messageUuid) {
        return Observable.create(subscriber ->
                pollScore(answerCookie, messageUuid, reviewRuntime, subscriber));
    }

    public Observable<ExamApi.ReviseResult> reviseAnswer(ReviewRuntime reviewRuntime, @NotNull ExamApi.AnswerCookie answerCookie, long messageUuid) {
        return Observable.create(subscriber ->
                pollRevise(answerCookie, messageUuid, reviewRuntime, subscriber));
    }

    /**
     * Same control flow as pollScore: 7 attempts, 3 s sleeps and the 412 handling. Here the
     * GrammarCheckResult itself is emitted once its status is 2.
     */
    private void pollGrammarCheck(ExamApi.AnswerCookie answerCookie, long messageUuid, ReviewRuntime reviewRuntime, Subscriber subscriber) {
        Map<String, Object> body = new HashMap<>();
        body.put("exam_chat_message_id", answerCookie.id);
        body.put("chat_uuid", messageUuid);

        subscriber.onStart();

        for (int failedCount = 0; failedCount <= 6; failedCount++) {
            try {
                Response<ExamApi.GrammarCheckResult> resp = api.grammarCheck(reviewRuntime.getNamespace(), body).execute();
                if (resp.code() == 412) {
                    ChatApi.Signatures s = ChatApiService.Companion
                            .getInstance(reviewRuntime.getActivityPage().getContext())
                            .getSignatures().execute().body();
                    String c = SignUtils.sign(s.getKey(), s.getSignature());
                    reviewRuntime.reportError(c);
                } else {
                    HttpUtils.checkResponse(resp);
                    ExamApi.GrammarCheckResult result = resp.body();
                    if (result != null && result.status == 2) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                        return;
                    } else {
                        Thread.sleep(3000);
                    }
                }

            } catch (Throwable err) {
                subscriber.onError(err);
                return;
            }
        }
        subscriber.onError(new AsyncTaskTimeoutException("grammar check timeout"));
    }


    public Observable<Page<ExamApi.StandardAnswer>> fetchStandardAnswers(String questionId) {
        return api.fetchStandardAnswers(questionId);
    }

    /**
     * The examId becomes the path id. The returned ChatCookie holds the chat uuid that later
     * submissions send as chat_uuid.
     */
    public Observable<ExamApi.ChatCookie> initChat(String examId) {
        return api.initChat(examId);
    }


    public Observable<ExamApi.UserProfile> fetchUserProfile() {
        return api.fetchUserProfile();
    }
}
