/*
 * Backs ListenNewsPurchase by delegating both calls, the purchase status and a single article by
 * id, to the ListenApiService instance obtained from the application context on each call.
 */
package service;

import com.solvilix.base.android.AppContext;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.ListenNewsStatus;
import com.solvilix.speak.common.model.NewsArticle;

import mvp.BasePresenter;
import repository.ListenNewsPurchase;
import rx.Observable;

public class ListenNewsPurchaseImpl extends BasePresenter implements ListenNewsPurchase {

    @Override
    public Observable<ListenNewsStatus> fetchListenNewsPurchaseStatus() {
        return ListenApiService.getInstance(AppContext.get()).fetchListenNewsPurchaseStatus();
    }

    @Override
    public Observable<NewsArticle> fetchNewsArticle(long id) {
        return ListenApiService.getInstance(AppContext.get()).fetchNewsArticle(id);
    }
}
