/*
 * Model for the user-side listening screens. Most methods forward to the ListenApiService instance
 * obtained from the application context and return its observables with no schedulers applied. Two
 * methods are local reads: the user id from UserUtils and the listen-enabled flag from
 * ListenPreferences. fetchReviews is served by the user-sentences endpoint.
 */
package service.listen;

import com.google.gson.JsonElement;
import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.Review;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.solvilix.speak.common.model.Translation;
import com.solvilix.speak.common.model.TranslationPrice;
import com.solvilix.speak.common.model.UserArticle;
import com.solvilix.speak.common.model.UserStats;

import java.util.List;

import contract.ListenUserModel;
import mvp.BasePresenter;
import rx.Observable;

import speak.ListenPreferences;

public class ListenUserApi extends BasePresenter implements ListenUserModel {

    @Override
    public long getUserId() {
        // Uses the id helper rather than reading the full user object as ListenBadgeApi does.
        return UserUtils.getUserId(AppContext.getContext());
    }

    @Override
    public Observable<JsonElement> syncReviews(long timestamp, List<ReviewSyncData> list) {
        return ListenApiService.getInstance(AppContext.getContext()).syncReview(timestamp, list);
    }

    @Override
    public Observable<List<TranslationPrice>> fetchTranslationPrices(int learningType, long objectId) {
        return ListenApiService.getInstance(AppContext.getContext()).getTranslationPrices(learningType, objectId);
    }

    @Override
    public Observable<JsonElement> fetchHintsLeft() {
        // The remaining-hints count arrives as raw JSON, so callers must parse it.
        return ListenApiService.getInstance(AppContext.getContext()).fetchHintsLeft();
    }

    @Override
    public Observable<UserStats> fetchUserStats() {
        return ListenApiService.getInstance(AppContext.getContext()).getUserStats();
    }

    @Override
    public Observable<Translation> fetchUserTranslation(String sentenceId, String type) {
        // sentenceId and type are passed through as given.
        return ListenApiService.getInstance(AppContext.getContext()).getUserTranslation(sentenceId, type);
    }

    @Override
    public Observable<UserArticle> fetchUserArticle(long articleId) {
        return ListenApiService.getInstance(AppContext.getContext()).getUserArticle(articleId);
    }

    @Override
    public boolean isListenEnabled() {
        // A local preference read, with no network request.
        return ListenPreferences.isListenEnabled(AppContext.getContext());
    }

    @Override
    public Observable<List<Review>> fetchReviews(long articleId) {
        // Reviews for an article come from the user-sentences endpoint.
        return ListenApiService.getInstance(AppContext.getContext()).getUserSentences(articleId);
    }
}
