/*
 * Model contract for user profile data: the id is read directly, and records, stats, badges and
 * review sync come back as rx Observables.
 */
package speak.api;

import com.google.gson.JsonElement;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserRecord;
import com.solvilix.speak.common.model.UserStats;

import java.util.List;

import presenter.Model;

import rx.Observable;

public interface UserApi extends Model {

    long getUserId();

    Observable<JsonElement> syncReviewData(long userId, List<ReviewSyncData> dataSet);

    /**
     * Takes an int user id, unlike the long ids the other methods use.
     */
    Observable<UserRecord> fetchUserRecord(int userId);

    Observable<UserStats> fetchUserStats();

    Observable<UserBadge> fetchUserBadge(long userId);

}
