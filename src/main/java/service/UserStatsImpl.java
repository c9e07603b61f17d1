/*
 * Implements NewsReviewModel. It builds cache paths the same way as the other listening services,
 * and forwards badge, hints, stats and review requests to ListenApiService. It saves review sync
 * data into the shared ReviewSyncCache under the user id captured at construction.
 */
package service;

import com.google.gson.JsonElement;
import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.Review;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserStats;

import java.io.File;
import java.util.List;
import java.util.Map;

import data.review.ReviewSyncCache;
import model.NewsReviewModel;
import mvp.BasePresenter;
import rx.Observable;

public class UserStatsImpl extends BasePresenter implements NewsReviewModel {

    private ReviewSyncCache reviewer;
    /**
     * Captured once in the constructor and used only by saveReviewCache. fetchUserBadge, by
     * contrast, looks the user up again on each call, so the two can disagree if the stored user
     * changes.
     */
    private long userId;

    public UserStatsImpl() {
        reviewer = ReviewSyncCache.getInstance();
        userId = UserUtils.getUser(AppContext.get()).userId;
    }

    @Override
    public String getCacheDir() {
        return StorageUtils.getPackageDirByName("com.solvilix.listen", 8);
    }

    @Override
    public String getCachePath(String audioUrl) {
        String path = StorageUtils.getPackageDirByName("com.solvilix.listen", 1);
        String filename = AudioUtils.getDefaultWordAudioPath(audioUrl);
        File file = new File(path, filename);
        return file.getAbsolutePath();
    }

    @Override
    public Observable<UserBadge> fetchUserBadge() {
        return ListenApiService.getInstance(AppContext.get())
                .getUserBadge(UserUtils.getUser(AppContext.get()).userId);
    }

    @Override
    public Observable<JsonElement> fetchHintsLeft() {
        return ListenApiService.getInstance(AppContext.get()).fetchHintsLeft();
    }

    @Override
    public Observable<UserStats> fetchUserStats() {
        return ListenApiService.getInstance(AppContext.get()).getUserStats();
    }

    @Override
    public void saveReviewCache(Map<Long, List<ReviewSyncData>> data) {
        // The whole map goes to the cache in one call, scoped by the userId field rather than by
        // any argument.
        reviewer.saveCache(userId, data);
    }

    @Override
    public Observable<List<Review>> fetchReviews(long userId) {
        // Uses the userId argument, not the field, so the caller chooses whose sentences are
        // fetched.
        return ListenApiService.getInstance(AppContext.get()).getUserSentences(userId);
    }
}
