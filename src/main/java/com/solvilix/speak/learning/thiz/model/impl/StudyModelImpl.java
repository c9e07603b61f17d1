/*
 * Data layer for a study session. It wraps the remote API, lesson sync and audio downloads as Rx
 * observables, and stores or deletes learning results in a per-user Realm. Most methods just pass
 * their arguments to `SpeakApi`, `LessonSync` or `AudioDownloader` and return the observable;
 * nothing here subscribes to them. `saveLearningResult` and `deleteLearningResults` write to Realm
 * on the caller's thread, opening and closing their own Realm instance. `getAudioDuration` reads
 * the length of a bundled asset file and falls back to -1 on any failure.
 */
package com.solvilix.speak.learning.thiz.model.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;

import usercache.UserCache;

import api.SpeakApi;

import audiodownload.AudioDownloader;
import audio.AudioItem;

import com.google.gson.JsonElement;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.base.http.exception.SBRespException;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.model.ConsolidationRecord;
import com.solvilix.speak.common.model.Dubber;
import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.common.model.LearningResult;
import com.solvilix.speak.common.model.Sentence;

import db.RealmProvider;

import download.DownloadListener;

import functions.OneArgFunction;

import progress.LearningProgress;

import io.realm.Realm;

import java.util.List;

import study.StudyModel;

import rx.Observable;
import rx.Subscriber;

import storage.ConsolidationRecordStore;
import storage.LearningResultStore;

import sync.LessonSync;

/**
 * Holds no fields, so each call stands alone and any state lives in the delegated singletons or
 * the Realm store.
 */
public class StudyModelImpl extends SBMvpModel implements StudyModel {
    public StudyModelImpl() {
        MethodTrace.enter(5729);
        MethodTrace.exit(5729);
    }

    @Override
    public Observable<Lesson> fetchLesson(String lessonId) {
        MethodTrace.enter(5730);
        // The API instance comes from the application context, so this can be called without an
        // activity.
        Observable<Lesson> observable = SpeakApi.getInstance(AppContextHolder.getContext()).fetchLesson(lessonId);
        MethodTrace.exit(5730);
        return observable;
    }

    @Override
    public Observable<?> syncLessons() {
        MethodTrace.enter(5732);
        Observable<?> observable = LessonSync.sync(AppContextHolder.getContext());
        MethodTrace.exit(5732);
        return observable;
    }

    @Override
    public void saveLearningResult(final LearningProgress result) {
        MethodTrace.enter(5731);
        final LearningResult record = new LearningResult();
        // Negative scores are clamped to 0 on the caller's `LearningProgress` object itself, not
        // only on the stored record. For example, a `trainScore` of -5 becomes 0 in both places,
        // while 80 is left unchanged.
        if (result.trainScore < 0) result.trainScore = 0;
        if (result.retellScore < 0) result.retellScore = 0;
        record.setLessonId(result.lessonId);
        record.setSentenceId(result.sentenceId);
        record.setReviewStatus(result.reviewStatus);
        record.setTrainScore(result.trainScore);
        record.setRetellScore(result.retellScore);
        // The record is freshly created, so the time used is added to whatever the new record
        // starts with, not to any earlier saved total.
        record.setUsedTime(record.getUsedTime() + result.usedTime);
        // Each save is marked not yet uploaded.
        record.setUploaded(false);
        record.setRepeatTrain(result.repeatTrain);
        record.setRepeatRetell(result.repeatRetell);
        // Results are kept in a Realm configured for the current user id, so each user's results
        // are stored apart.
        Realm realm = RealmProvider.getRealm(LearningResultStore.getRealmConfig(UserCache.getUserId(AppContextHolder.getContext())));
        LearningResultStore.getInstance().save(realm, record);
        // The Realm is opened for this call alone and closed right after the save.
        realm.close();
        MethodTrace.exit(5731);
    }

    @Override
    public Observable<Dubber> fetchDubber(String dubberId) {
        MethodTrace.enter(5737);
        Observable<Dubber> observable = SpeakApi.getInstance(AppContextHolder.getContext()).fetchDubber(dubberId);
        MethodTrace.exit(5737);
        return observable;
    }

    @Override
    public Observable<List<AudioItem>> fetchSentenceDubbing(Sentence sentence, DownloadListener progressListener) {
        MethodTrace.enter(5739);
        // The listener is passed through to the downloader unchanged; progress reporting and the
        // resulting audio list come from `AudioDownloader`.
        Observable<List<AudioItem>> observable = AudioDownloader.downloadSentenceDubbing(sentence, progressListener);
        MethodTrace.exit(5739);
        return observable;
    }

    @Override
    public Observable<List<AudioItem>> fetchLessonAudios(Lesson lesson, DownloadListener progressListener) {
        MethodTrace.enter(5741);
        Observable<List<AudioItem>> observable = AudioDownloader.downloadLesson(lesson, progressListener);
        MethodTrace.exit(5741);
        return observable;
    }

    @Override
    public Observable<List<AudioItem>> fetchVoiceAudios(Dubber.Voice voice, DownloadListener progressListener) {
        MethodTrace.enter(5742);
        Observable<List<AudioItem>> observable = AudioDownloader.downloadVoice(voice, progressListener);
        MethodTrace.exit(5742);
        return observable;
    }

    @Override
    public Observable<List<AudioItem>> fetchSentenceAudio(Sentence sentence, int type, DownloadListener progressListener) {
        MethodTrace.enter(5743);
        // `type` is passed through as is to select which audio of the sentence to download.
        Observable<List<AudioItem>> observable = AudioDownloader.downloadSentence(sentence, type, progressListener);
        MethodTrace.exit(5743);
        return observable;
    }

    @Override
    public Observable<List<AudioItem>> fetchSentenceAudios(final List<Sentence> sentences, String lessonId, DownloadListener progressListener) {
        MethodTrace.enter(5745);
        // Downloads the audio for all given sentences in one observable. `lessonId` is passed
        // along with them.
        Observable<List<AudioItem>> observable = AudioDownloader.downloadSentences(sentences, lessonId, progressListener);
        MethodTrace.exit(5745);
        return observable;
    }

    @Override
    public Observable<JsonElement> updateLessonStatus(String lessonId, String status) {
        MethodTrace.enter(5746);
        Observable<JsonElement> observable = SpeakApi.getInstance(AppContextHolder.getContext()).updateLessonStatus(lessonId, status);
        MethodTrace.exit(5746);
        return observable;
    }

    @Override
    public Observable<JsonElement> relearnLesson(String lessonId) {
        MethodTrace.enter(5747);
        Observable<JsonElement> observable = SpeakApi.getInstance(AppContextHolder.getContext()).relearnLesson(lessonId);
        MethodTrace.exit(5747);
        return observable;
    }

    @Override
    public Observable<List<String>> fetchSentenceIds(String lessonId) {
        MethodTrace.enter(5749);
        Observable<List<String>> observable = SpeakApi.getInstance(AppContextHolder.getContext()).fetchSentenceIds(lessonId);
        MethodTrace.exit(5749);
        return observable;
    }

    @Override
    public void deleteLearningResults(final String lessonId) {
        MethodTrace.enter(5748);
        // Uses the same per-user Realm configuration as `saveLearningResult`, so deletes hit the
        // records saved there.
        Realm realm = RealmProvider.getRealm(LearningResultStore.getRealmConfig(UserCache.getUserId(AppContextHolder.getContext())));
        realm.executeTransaction(new Realm.Transaction() {
            {
                MethodTrace.enter(5758);
                MethodTrace.exit(5758);
            }

            @Override
            public void execute(Realm realm) {
                MethodTrace.enter(5759);
                // Removes every result whose `lessonId` matches inside one transaction. If none
                // match, nothing is deleted and the transaction still completes.
                realm.where(LearningResult.class)
                        .equalTo("lessonId", lessonId)
                        .findAll()
                        .deleteAllFromRealm();
                MethodTrace.exit(5759);
            }
        });
        // Closed after the transaction, on the same thread that opened it.
        realm.close();
        MethodTrace.exit(5748);
    }

    @Override
    public Observable<JsonElement> uploadRecords(String lessonId, List<String> sentenceIds) {
        MethodTrace.enter(5751);
        Observable<JsonElement> observable = SpeakApi.getInstance(AppContextHolder.getContext()).uploadRecords(lessonId, sentenceIds);
        MethodTrace.exit(5751);
        return observable;
    }

    @Override
    public Observable<JsonElement> uploadRecordsSafely(String lessonId, List<String> sentenceIds) {
        MethodTrace.enter(5750);
        // Uses the sentence-records endpoint, not the one `uploadRecords` calls, and rewrites one
        // kind of error. Status code 1 turns into a single null item and then completion. Any
        // other failure is passed on unchanged.
        Observable<JsonElement> response = SpeakApi.getInstance(AppContextHolder.getContext()).uploadSentenceRecords(lessonId, sentenceIds)
                .onErrorResumeNext(new OneArgFunction<Throwable, Observable<? extends JsonElement>>() {
            {
                MethodTrace.enter(5755);
                MethodTrace.exit(5755);
            }

            @Override
            public Observable<? extends JsonElement> call(Throwable throwable) {
                MethodTrace.enter(5756);
                // a response with status code 1 is treated as an empty success
                if (null != throwable && throwable instanceof SBRespException) {
                    SBRespException e = (SBRespException) throwable;
                    int code = e.getStatusCode();
                    if (code == 1) {
                        // RxJava 1 allows a null item, so a subscriber gets `onNext(null)` then
                        // `onCompleted()` and must handle a null response body.
                        Observable<? extends JsonElement> just = Observable.just(null);
                        MethodTrace.exit(5756);
                        return just;
                    }
                }
                // Any other throwable, including a response exception with a code other than 1
                // (for example 2), is passed on as the same error.
                Observable<? extends JsonElement> just = Observable.error(throwable);
                MethodTrace.exit(5756);
                return just;
            }
        });
        MethodTrace.exit(5750);
        return response;
    }

    @Override
    public Observable<ConsolidationRecord> getConsolidationRecord(final String lessonId) {
        MethodTrace.enter(5752);
        // The store is read only when someone subscribes, and on the subscribing thread. Each
        // subscription reads it again, emits that one record, then completes.
        Observable<ConsolidationRecord> observable = Observable.create(new Observable.OnSubscribe<ConsolidationRecord>() {
            {
                MethodTrace.enter(5726);
                MethodTrace.exit(5726);
            }

            @Override
            public void call(Subscriber<? super ConsolidationRecord> subscriber) {
                MethodTrace.enter(5727);
                subscriber.onNext(ConsolidationRecordStore.getInstance().getRecord(lessonId));
                subscriber.onCompleted();
                MethodTrace.exit(5727);
            }
        });
        MethodTrace.exit(5752);
        return observable;
    }

    @Override
    public void setPosition(final int position) {
        MethodTrace.enter(5753);
        MethodTrace.exit(5753);
    }

    @Override
    public long getAudioDuration(String audio) {
        // `audio` is a path inside the app's assets. The result is the container's duration
        // metadata, in milliseconds.
        MethodTrace.enter(5754);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        AssetFileDescriptor afd = null;
        try {
            afd = AppContextHolder.getContext().getAssets().openFd(audio);
            // The asset may sit inside the APK at an offset, so the start offset and length from
            // the descriptor are needed to read just this file.
            retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing or non-numeric duration makes `parseInt` throw, which lands in the catch
            // and ends in -1. For example, "2350" gives 2350.
            int duration = Integer.parseInt(durationText);
            MethodTrace.exit(5754);
            return duration;
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Runs on both the success and failure paths. Release and close errors are ignored so
            // they cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception ignored) {
                }
            }
        }
        MethodTrace.exit(5754);
        // -1 signals that the duration could not be read, such as a missing asset or unreadable
        // metadata.
        return -1;
    }
}
