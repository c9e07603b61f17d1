/*
 * Each remote call returns an RxJava 1 Observable, so results and errors arrive through a
 * subscription. getUserId is the only value returned directly. syncReviews sends a batch of review
 * records with a timestamp and yields raw JSON rather than a typed model.
 */
package contract;

import com.google.gson.JsonElement;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.solvilix.speak.common.model.UserArticle;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserStats;

import java.util.List;

import presenter.Model;
import rx.Observable;

/**
 * The badge screens' data source (service.listen.ListenBadgeApi).
 */
public interface ListenBadgeModel extends Model {

    long getUserId();

    Observable<JsonElement> syncReviews(long timestamp, List<ReviewSyncData> list);

    Observable<UserStats> fetchUserStats();

    Observable<UserArticle> fetchUserArticle(long id);

    Observable<UserBadge> fetchUserBadge(long id);
}
