/*
 * sync reads every LearningResult of the signed-in user that is not yet uploaded and groups the
 * rows by lesson into a LessonResult. For each lesson it also remembers the field values of the
 * rows it sent. Each lesson is then posted to the server in turn. Once a lesson's upload succeeds,
 * markUploaded flags only the rows whose fields still match what was sent. The returned Observable
 * emits the id of each uploaded lesson.
 */
package sync;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.speak.common.api.SpeakApi;
import com.solvilix.speak.common.model.LearningResult;
import com.solvilix.speak.common.model.LessonResult;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import db.RealmProvider;
import io.realm.Realm;
import rx.Observable;
import rx.functions.Func1;
import storage.LearningResultStore;

/**
 * Uploads the signed-in user's learning results not yet uploaded, one lesson at a time (the
 * lesson's learning status), and marks each lesson's results uploaded once the server took them.
 */
public final class LessonSync {

    private LessonSync() {
    }

    public static Observable<?> sync(final Context context) {
        // defer runs the Realm read at subscription, so every subscription sees the rows as they
        // are then. The Realm is opened and closed inside this one call because a Realm instance
        // may only be used on the thread that opened it.
        return Observable.defer(new rx.functions.Func0<Observable<Map.Entry<Map<String, LessonResult>, Map<String, List<List<Object>>>>>>() {
            @Override
            public Observable<Map.Entry<Map<String, LessonResult>, Map<String, List<List<Object>>>>> call() {
                // LinkedHashMap keeps lessons in the order their first row was read, which is also
                // the upload order; sent holds one resultKey for each row added to the lesson.
                Map<String, LessonResult> lessons = new LinkedHashMap<>();
                Map<String, List<List<Object>>> sent = new LinkedHashMap<>();
                Realm realm = RealmProvider.getRealm(LearningResultStore.getRealmConfig(UserUtils.getUserId(context)));
                try {
                    for (LearningResult r : realm.where(LearningResult.class).equalTo("uploaded", false).findAll()) {
                        LessonResult lesson = lessons.get(r.getLessonId());
                        if (lesson == null) {
                            lesson = new LessonResult();
                            lesson.transientLessonId = r.getLessonId();
                            lessons.put(r.getLessonId(), lesson);
                            sent.put(r.getLessonId(), new ArrayList<List<Object>>());
                        }
                        lesson.addItem(r.getSentenceId(), r.getReviewStatus(), r.getTrainScore(), r.getRetellScore(),
                                r.getUsedTime(), r.getRepeatTrain(), r.getRepeatRetell());
                        sent.get(r.getLessonId()).add(resultKey(r));
                    }
                } finally {
                    // Closed before any network call; markUploaded opens its own Realm later.
                    realm.close();
                }
                return Observable.just((Map.Entry<Map<String, LessonResult>, Map<String, List<List<Object>>>>)
                        new AbstractMap.SimpleEntry<Map<String, LessonResult>, Map<String, List<List<Object>>>>(lessons, sent));
            }
        }).flatMap(new Func1<Map.Entry<Map<String, LessonResult>, Map<String, List<List<Object>>>>, Observable<String>>() {
            @Override
            public Observable<String> call(Map.Entry<Map<String, LessonResult>, Map<String, List<List<Object>>>> batch) {
                Map<String, LessonResult> lessons = batch.getKey();
                final Map<String, List<List<Object>>> sent = batch.getValue();
                SpeakApi api = SBClient.getInstance(context).getClient().create(SpeakApi.class);
                List<Observable<String>> uploads = new ArrayList<>();
                for (final LessonResult lesson : lessons.values()) {
                    lesson.refreshTime();
                    uploads.add(api.updateLessonLearningStatus(lesson.transientLessonId, lesson)
                            .map(new Func1<SBResponse<JsonElement>, String>() {
                                @Override
                                public String call(SBResponse<JsonElement> response) {
                                    // Runs only after the server has answered, so a lesson's rows
                                    // are marked before its id is emitted downstream.
                                    markUploaded(context, lesson.transientLessonId, sent.get(lesson.transientLessonId));
                                    return lesson.transientLessonId;
                                }
                            }));
                }
                // concat subscribes to an upload only after the one before it completes, so
                // lessons go one at a time in read order. An error ends the stream and leaves
                // later lessons for the next sync. With no pending rows the stream completes
                // without emitting.
                return Observable.concat(Observable.from(uploads));
            }
        });
    }

    /**
     * Lists from Arrays.asList compare element by element, so two rows with the same sentence id,
     * status, scores, used time and repeat counts give equal keys.
     */
    private static List<Object> resultKey(LearningResult r) {
        return Arrays.asList((Object) r.getSentenceId(), r.getReviewStatus(), r.getTrainScore(), r.getRetellScore(),
                r.getUsedTime(), r.getRepeatTrain(), r.getRepeatRetell());
    }

    private static void markUploaded(Context context, final String lessonId, final List<List<Object>> sentKeys) {
        Realm realm = RealmProvider.getRealm(LearningResultStore.getRealmConfig(UserUtils.getUserId(context)));
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    for (LearningResult result : r.where(LearningResult.class).equalTo("lessonId", lessonId)
                            .equalTo("uploaded", false).findAll()) {
                        // A row edited after sync read it matches no sent key and stays unuploaded
                        // for the next sync; a row whose values equal a sent one is marked too.
                        if (sentKeys.contains(resultKey(result))) {
                            result.setUploaded(true);
                        }
                    }
                }
            });
        } finally {
            realm.close();
        }
    }
}
