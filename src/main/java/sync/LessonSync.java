package sync;

import android.content.Context;

import com.google.renamedgson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.speak.common.api.SpeakApi;
import com.solvilix.speak.common.model.LearningResult;
import com.solvilix.speak.common.model.LessonResult;

import java.util.ArrayList;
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
        return Observable.defer(new rx.functions.Func0<Observable<Map<String, LessonResult>>>() {
            @Override
            public Observable<Map<String, LessonResult>> call() {
                Map<String, LessonResult> lessons = new LinkedHashMap<>();
                Realm realm = RealmProvider.getRealm(LearningResultStore.getRealmConfig(UserUtils.getUserId(context)));
                try {
                    for (LearningResult r : realm.where(LearningResult.class).equalTo("uploaded", false).findAll()) {
                        LessonResult lesson = lessons.get(r.getLessonId());
                        if (lesson == null) {
                            lesson = new LessonResult();
                            lesson.transientLessonId = r.getLessonId();
                            lessons.put(r.getLessonId(), lesson);
                        }
                        lesson.addItem(r.getSentenceId(), r.getReviewStatus(), r.getTrainScore(), r.getRetellScore(),
                                r.getUsedTime(), r.getRepeatTrain(), r.getRepeatRetell());
                    }
                } finally {
                    realm.close();
                }
                return Observable.just(lessons);
            }
        }).flatMap(new Func1<Map<String, LessonResult>, Observable<String>>() {
            @Override
            public Observable<String> call(Map<String, LessonResult> lessons) {
                SpeakApi api = SBClient.getInstance(context).getClient().create(SpeakApi.class);
                List<Observable<String>> uploads = new ArrayList<>();
                for (final LessonResult lesson : lessons.values()) {
                    lesson.refreshTime();
                    uploads.add(api.updateLessonLearningStatus(lesson.transientLessonId, lesson)
                            .map(new Func1<SBResponse<JsonElement>, String>() {
                                @Override
                                public String call(SBResponse<JsonElement> response) {
                                    markUploaded(context, lesson.transientLessonId);
                                    return lesson.transientLessonId;
                                }
                            }));
                }
                return Observable.concat(Observable.from(uploads));
            }
        });
    }

    private static void markUploaded(Context context, final String lessonId) {
        Realm realm = RealmProvider.getRealm(LearningResultStore.getRealmConfig(UserUtils.getUserId(context)));
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    for (LearningResult result : r.where(LearningResult.class).equalTo("lessonId", lessonId)
                            .equalTo("uploaded", false).findAll()) {
                        result.setUploaded(true);
                    }
                }
            });
        } finally {
            realm.close();
        }
    }
}
