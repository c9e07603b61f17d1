package speak.api;

import com.google.renamedgson.JsonElement;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.solvilix.speak.common.model.SentenceLevel;
import com.solvilix.speak.common.model.Translation;
import com.solvilix.speak.common.model.TranslationPrice;
import com.solvilix.speak.common.model.UserStats;

import java.util.List;

import base.BaseModel;

import rx.c_2;

/**
 * Data access for speaking practice; calls return streams that emit the server result.
 */
public interface SpeakApi extends BaseModel {

    long getUserId();

    /**
     * Uploads review results for the given user; the response body is returned as raw JSON.
     */
    c_2<JsonElement> syncReviewData(long userId, List<ReviewSyncData> dataSet);

    c_2<List<TranslationPrice>> fetchTranslationPrices(int type, long sentenceId);

    c_2<JsonElement> fetchHintsLeft();

    c_2<Translation> fetchUserTranslation(String content, String translations);

    /**
     * Exposes an enabled state to callers.
     */
    boolean isEnabled();

    c_2<UserStats> fetchStats();

    c_2<List<SentenceLevel>> fetchSentenceLevels(long lessonId);
}
