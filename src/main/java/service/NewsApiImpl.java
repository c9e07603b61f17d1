/*
 * Backs NewsApi with two ListenApiService requests, one article by id and one page of articles by
 * page index. It also provides isStaff, which reads the flag from the stored user.
 */
package service;

import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.NewsArticle;
import com.solvilix.speak.common.model.NewsArticlePage;

import mvp.BasePresenter;
import repository.NewsApi;
import rx.Observable;

public class NewsApiImpl extends BasePresenter implements NewsApi {

    @Override
    public Observable<NewsArticle> fetchNewsArticleById(long id) {
        return ListenApiService.getInstance(AppContext.get()).fetchNewsArticle(id);
    }

    @Override
    public Observable<NewsArticlePage> fetchNewsArticles(int pageIndex) {
        return ListenApiService.getInstance(AppContext.get()).fetchNewsArticles(pageIndex);
    }

    @Override
    public boolean isStaff() {
        // Looked up through UserUtils on every call rather than cached in this object.
        return UserUtils.getUser(AppContext.get()).isStaff;
    }
}
