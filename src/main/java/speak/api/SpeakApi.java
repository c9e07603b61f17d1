/*
 * Model contract for the speaking features' server data. The user id and enabled flag are read
 * directly, while each request returns an rx Observable so callers choose subscription and
 * threading.
 */
package speak.api;

import com.google.gson.JsonElement;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.solvilix.speak.common.model.SentenceLevel;
import com.solvilix.speak.common.model.Translation;
import com.solvilix.speak.common.model.TranslationPrice;
import com.solvilix.speak.common.model.UserStats;

import java.util.List;

import presenter.Model;

import rx.Observable;

public interface SpeakApi extends Model {

    long getUserId();

    /**
     * Takes the user id explicitly rather than reading getUserId.
     */
    Observable<JsonElement> syncReviewData(long userId, List<ReviewSyncData> dataSet);

    Observable<List<TranslationPrice>> fetchTranslationPrices(int type, long sentenceId);

    Observable<JsonElement> fetchHintsLeft();

    Observable<Translation> fetchUserTranslation(String content, String translations);

    boolean isEnabled();

    Observable<UserStats> fetchStats();

    Observable<List<SentenceLevel>> fetchSentenceLevels(long lessonId);
}
