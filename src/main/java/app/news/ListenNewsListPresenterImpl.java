package app.news;

import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.speak.common.model.ListenNews;
import com.solvilix.speak.common.model.NewsArticlePage;
import com.solvilix.speak.common.model.UserNewsState;

import java.util.ArrayList;
import java.util.List;

import mvp.BaseModelPresenter;
import playback.CompleteListener;
import presenters.ListenNewsListPresenter;
import repository.NewsApi;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import service.NewsApiImpl;
import util.TimeUtils;
import views.ListenNewsListView;

/**
 * The news list: pages of articles from the server; a tap opens the article at the stage the
 * user has reached (overview when both stages are done, the start screen while the quiz is not,
 * else the sentence dictation).
 */
public class ListenNewsListPresenterImpl extends BaseModelPresenter<NewsApi> implements CompleteListener {

    private ListenNewsListView view;
    private final List<NewsArticlePage.NewsArticleDetail> articles = new ArrayList<>();
    private final List<ListenNews> items = new ArrayList<>();

    @Override
    protected NewsApi createModel() {
        return new NewsApiImpl();
    }

    @Override
    protected void onInit() {
        view = findView(ListenNewsListView.class);
        view.setListener(new ListenNewsListPresenter() {
            @Override
            public void onNewsClicked(int position) {
                if (position >= 0 && position < articles.size()) {
                    openArticle(articles.get(position));
                }
            }
        });
    }

    @Override
    protected void onRelease() {
        view = null;
    }

    /** The view is ready: it pages through the articles from here on. */
    @Override
    public void onComplete() {
        view.setLoadingListener(new LoadingListener<NewsArticlePage>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }

            @Override
            public Observable<NewsArticlePage> fetchPage(int pageIndex) {
                return getModel().fetchNewsArticles(pageIndex).subscribeOn(Schedulers.io());
            }

            @Override
            public int getPageSize(NewsArticlePage page) {
                return page.objects == null ? 0 : page.objects.size();
            }

            @Override
            public int getTotal(NewsArticlePage page) {
                return page.total;
            }

            @Override
            public void setPage(NewsArticlePage page) {
                articles.clear();
                items.clear();
                addPage(page);
            }

            @Override
            public void addPage(NewsArticlePage page) {
                if (page.objects != null) {
                    boolean staff = getModel().isStaff();
                    for (NewsArticlePage.NewsArticleDetail detail : page.objects) {
                        articles.add(detail);
                        items.add(toListenNews(detail, staff));
                    }
                }
                if (view != null) {
                    view.showNewsList(new ArrayList<>(items));
                    if (items.size() >= page.total) {
                        view.hideLoading();
                    }
                }
            }
        });
    }

    private static ListenNews toListenNews(NewsArticlePage.NewsArticleDetail detail, boolean staff) {
        ListenNews news = new ListenNews();
        news.title = detail.title;
        news.source = detail.source;
        news.date = detail.releaseDate;
        news.titleBgUrl = detail.thumbnailUrl;
        news.duration = TimeUtils.format(detail.duration);
        news.isFinished = detail.userNewsStat != null && detail.userNewsStat.isFinished();
        news.isDebugMark = staff;
        return news;
    }

    private void openArticle(NewsArticlePage.NewsArticleDetail article) {
        UserNewsState stat = article.userNewsStat;
        if (stat != null && stat.isFinished()) {
            view.openNewsOverview(article.id);
        } else if (stat == null || !stat.quizFinished) {
            view.openStart(article.id);
        } else {
            view.openSentence(article.id, article.articleId);
        }
    }
}
