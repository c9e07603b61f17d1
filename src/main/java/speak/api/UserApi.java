package speak.api;

import com.google.renamedgson.JsonElement;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserRecord;
import com.solvilix.speak.common.model.UserStats;

import java.util.List;

import base.BaseModel;

import rx.c_2;

/**
 * User account data access: record, statistics, badges and review sync.
 */
public interface UserApi extends BaseModel {

    long getUserId();

    c_2<JsonElement> syncReviewData(long userId, List<ReviewSyncData> dataSet);

    /**
     * Takes an int user id, while the other calls use long.
     */
    c_2<UserRecord> fetchUserRecord(int userId);

    c_2<UserStats> fetchUserStats();

    c_2<UserBadge> fetchUserBadge(long userId);

}
