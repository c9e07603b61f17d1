/*
 * Everything a study screen loads, plays and records goes through these methods, and most of them
 * answer with an RxJava Observable that the caller subscribes to. Audio for one sentence, a whole
 * lesson, a dubber's voice or a list of sentences comes back as a list of AudioItem, and download
 * progress goes to the DownloadListener passed along. Results are kept on the device with
 * saveLearningResult and cleared per lesson with deleteLearningResults. They are sent to the
 * server by lesson and sentence ids through the two upload methods. setPosition and
 * getAudioDuration answer directly, with no Observable.
 */
package study;

import com.google.gson.JsonElement;
import com.solvilix.speak.common.model.ConsolidationRecord;
import com.solvilix.speak.common.model.Dubber;
import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.common.model.Sentence;

import java.util.List;

import audio.AudioItem;
import download.DownloadListener;
import progress.LearningProgress;
import rx.Observable;

/** A study session's data: the lesson and its audio from the server, the results kept on the device. */
public interface StudyModel {
    Observable<Lesson> fetchLesson(String lessonId);

    Observable<?> syncLessons();

    void saveLearningResult(LearningProgress result);

    Observable<Dubber> fetchDubber(String dubberId);

    Observable<List<AudioItem>> fetchSentenceDubbing(Sentence sentence, DownloadListener progressListener);

    Observable<List<AudioItem>> fetchLessonAudios(Lesson lesson, DownloadListener progressListener);

    Observable<List<AudioItem>> fetchVoiceAudios(Dubber.Voice voice, DownloadListener progressListener);

    Observable<List<AudioItem>> fetchSentenceAudio(Sentence sentence, int type, DownloadListener progressListener);

    Observable<List<AudioItem>> fetchSentenceAudios(List<Sentence> sentences, String lessonId, DownloadListener progressListener);

    Observable<JsonElement> updateLessonStatus(String lessonId, String status);

    Observable<JsonElement> relearnLesson(String lessonId);

    Observable<List<String>> fetchSentenceIds(String lessonId);

    void deleteLearningResults(String lessonId);

    Observable<JsonElement> uploadRecords(String lessonId, List<String> sentenceIds);

    Observable<JsonElement> uploadRecordsSafely(String lessonId, List<String> sentenceIds);

    Observable<ConsolidationRecord> getConsolidationRecord(String lessonId);

    void setPosition(int position);

    long getAudioDuration(String audio);
}
