package app.news;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.common.model.ListenNewsStatus;
import com.solvilix.speak.common.model.NewsArticle;

import format.DurationFormatter;
import functions.RxFunc1;
import listener.NewsArticleListener;
import model.NewsArticleModel;
import mvp.BaseModelPresenter;
import mvp.ErrorToaster;
import playback.TimeListener;
import rx.schedulers.Schedulers;
import service.ListenNewsPurchaseImpl;
import schedulers.UiSchedulers;
import cookies.NewsArticleView;

public class NewsArticlePresenter extends BaseModelPresenter<NewsArticleModel>
        implements TimeListener {

    private NewsArticleView view;

    private NewsArticle article;
    private long requestedArticleId;
    private long articleId;

    private NewsArticleView.ArticleInfo buildArticleInfo(NewsArticle article) {
        NewsArticleView.ArticleInfo info = new NewsArticleView.ArticleInfo();
        info.duration = DurationFormatter.format(article.duration);
        // A missing quiz or sentence list counts as 0 rather than failing.
        info.quizCount = article.quizzes == null ? 0 : article.quizzes.size();
        info.sentenceCount = article.sentences == null ? 0 : article.sentences.size();
        info.title = article.title;
        info.source = article.source;
        info.thumbnailUrl = article.thumbnailUrl;
        return info;
    }

    private void checkPurchaseStatus() {
        view.showProgressDialog();
        addSubscription(getModel().fetchListenNewsPurchaseStatus()
                .c0(Schedulers.c())
                .J(UiSchedulers.mainThread())
                .a0(new SBRespHandler<ListenNewsStatus>() {
                    @Override
                    public void onSuccess(ListenNewsStatus data) {
                        view.dismissProgressDialog();
                        // Checked in order: access, then the trial prompt, and the purchase dialog
                        // when neither applies.
                        if (hasAccess(data)) {
                            view.openArticle(articleId);
                        } else if (needsTrialPrompt(data)) {
                            view.showTrialPrompt();
                        } else {
                            view.showPurchaseDialog();
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        ErrorToaster.showError(error);
                        view.dismissProgressDialog();
                    }
                }));
    }

    private boolean hasAccess(ListenNewsStatus data) {
        return isInTrial(data) || data.isEnabled();
    }

    private boolean needsTrialPrompt(ListenNewsStatus data) {
        // The trial was used and this article has no stats. This is the complement of the second
        // half of isInTrial, so the two checks never both match.
        return data.isInTrialPeriod() && data.isTried && article.userNewsStat == null;
    }

    private boolean isInTrial(ListenNewsStatus data) {
        // Inside the trial period, access is granted if the trial has not been used yet, or if
        // this article already has user stats, meaning it was opened before.
        return data.isInTrialPeriod() && (!data.isTried || article.userNewsStat != null);
    }

    @Override
    protected void onInit() {
        view = findView(NewsArticleView.class);
        view.setListener(new NewsArticleListener() {
            @Override
            public void onCheckPurchase() {
                checkPurchaseStatus();
            }

            @Override
            public void onPurchaseRequired() {
                view.showPurchaseDialog();
            }

            @Override
            public void onRetry() {
                onTimeChanged(requestedArticleId);
            }
        });
    }

    @Override
    protected void onRelease() {
        view = null;
    }

    @Override
    protected NewsArticleModel createModel() {
        return new ListenNewsPurchaseImpl();
    }

    @Override
    public void onTimeChanged(long id) {
        // The requested id is stored before the call so that a retry can repeat the same request
        // after a failure.
        requestedArticleId = id;
        view.showIndicator();

        addSubscription(getModel().fetchArticle(requestedArticleId)
                .c0(Schedulers.c())
                .D(new RxFunc1<NewsArticle, NewsArticleView.ArticleInfo>() {
                    // Runs on the worker scheduler. It stores the article and its server-side id,
                    // which the purchase check opens later.
                    @Override
                    public NewsArticleView.ArticleInfo call(NewsArticle article) {
                        NewsArticlePresenter.this.article = article;
                        articleId = article.id;
                        return buildArticleInfo(article);
                    }
                })
                .J(UiSchedulers.mainThread())
                .a0(new SBRespHandler<NewsArticleView.ArticleInfo>() {
                    @Override
                    public void onSuccess(NewsArticleView.ArticleInfo data) {
                        view.showArticleInfo(data);
                        view.hideIndicator();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        ErrorToaster.showError(error);
                        view.showFailureIndicator();
                    }
                }));
    }
}
