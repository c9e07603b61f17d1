/*
 * Supplies the badge screen's model by forwarding each request to the ListenApiService instance
 * obtained from the application context, so no activity is needed. getUserId reads the stored
 * user's id instead of calling the network. No schedulers are applied here, so callers choose the
 * threads for the returned observables.
 */
package service.listen;

import com.google.gson.JsonElement;
import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.solvilix.speak.common.model.UserArticle;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserStats;

import java.util.List;

import contract.ListenBadgeModel;
import mvp.BasePresenter;
import rx.Observable;

public class ListenBadgeApi extends BasePresenter implements ListenBadgeModel {

    @Override
    public long getUserId() {
        // Reads the id from the full user object, whereas ListenUserApi calls UserUtils.getUserId.
        return UserUtils.getUser(AppContext.getContext()).userId;
    }

    @Override
    public Observable<JsonElement> syncReviews(long timestamp, List<ReviewSyncData> list) {
        // The timestamp and list pass through unchanged; the raw JSON reply is left to the caller.
        return ListenApiService.getInstance(AppContext.getContext()).syncReview(timestamp, list);
    }

    @Override
    public Observable<UserStats> fetchUserStats() {
        return ListenApiService.getInstance(AppContext.getContext()).getUserStats();
    }

    @Override
    public Observable<UserArticle> fetchUserArticle(long id) {
        return ListenApiService.getInstance(AppContext.getContext()).getUserArticle(id);
    }

    @Override
    public Observable<UserBadge> fetchUserBadge(long id) {
        // The badge id passes straight through to getUserBadge.
        return ListenApiService.getInstance(AppContext.getContext()).getUserBadge(id);
    }
}
