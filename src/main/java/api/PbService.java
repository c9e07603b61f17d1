/*
 * fetchLesson requests the lesson through the SpeakApi Retrofit interface on the non-V3 client and
 * flatMaps each SBResponse through the inherited toObservable, so callers get what that method
 * emits.
 */
package api;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.speak.common.api.SpeakApi;
import com.solvilix.speak.common.model.Lesson;

import response.ResponseHelper;
import rx.Observable;
import rx.functions.Func1;

/** The speak lessons on the app's API client: one lesson by id, its envelope opened. */
public class PbService extends ResponseHelper {

    private static PbService instance;
    private final SpeakApi api;

    private PbService(SpeakApi api) {
        this.api = api;
    }

    public static synchronized PbService getInstance(Context context) {
        if (instance == null) {
            // The first call fixes the instance, built with the application context; later calls
            // ignore their context.
            instance = new PbService(SBClient.getInstance(context.getApplicationContext()).getClient().create(SpeakApi.class));
        }
        return instance;
    }

    public Observable<Lesson> fetchLesson(String lessonId) {
        return api.fetchLesson(lessonId).flatMap(new Func1<SBResponse<Lesson>, Observable<Lesson>>() {
            @Override
            public Observable<Lesson> call(SBResponse<Lesson> response) {
                return toObservable(response);
            }
        });
    }
}
