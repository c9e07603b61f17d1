/*
 * Mixes local work, meaning cache paths and a review cache keyed by long ids, with server calls
 * returned as Observables. The hints left come as raw JSON for the caller to read.
 */
package model;

import com.google.gson.JsonElement;
import com.solvilix.speak.common.model.Review;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserStats;

import java.util.List;
import java.util.Map;

import presenter.Model;
import rx.Observable;

/** The sentence dictation's data: the user's reviews, stats, hints and badges, the audio cache. */
public interface NewsReviewModel extends Model {

    String getCacheDir();

    String getCachePath(String audioName);

    Observable<UserBadge> fetchUserBadge();

    Observable<JsonElement> fetchHintsLeft();

    Observable<UserStats> fetchUserStats();

    /** Keeps the changed reviews on the device until they are synced. */
    void saveReviewCache(Map<Long, List<ReviewSyncData>> data);

    /**
     * Reviews are asked for one article id at a time.
     */
    Observable<List<Review>> fetchReviews(long articleId);
}
