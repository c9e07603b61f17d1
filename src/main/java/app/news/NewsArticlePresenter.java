/*
 * Loads one news article when onTimeChanged receives an id, turns it into a NewsInfo for the start
 * view, and decides what happens when the user taps start. onInit must run first, because it binds
 * the view and installs the listener whose startLearning, buy and retry callbacks lead back into
 * this class. onTimeChanged stores the loaded article and its id. checkPurchaseStatus later reads
 * both to choose among starting the quiz, showing the trial alert and showing the trial-end
 * dialog. Both requests run on the io scheduler and deliver their results on the main thread.
 */
package app.news;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.common.model.ListenNewsStatus;
import com.solvilix.speak.common.model.NewsArticle;

import util.TimeUtils;
import rx.functions.Func1;
import presenter.ListenNewsStartPresenter;
import repository.ListenNewsPurchase;
import mvp.BaseModelPresenter;
import mvp.ErrorToaster;
import playback.TimeListener;
import rx.schedulers.Schedulers;
import service.ListenNewsPurchaseImpl;
import schedulers.UiSchedulers;
import contract.ListenNewsStartView;

public class NewsArticlePresenter extends BaseModelPresenter<ListenNewsPurchase>
        implements TimeListener {

    /**
     * Set in onInit and cleared in onRelease; every callback here dereferences it without a null
     * check.
     */
    private ListenNewsStartView view;

    private NewsArticle article;
    /**
     * Last id passed to onTimeChanged, kept even when that load fails so retry can request the
     * same article again.
     */
    private long requestedArticleId;
    /**
     * Id of the article that actually loaded; startQuiz receives this value, not the requested
     * one.
     */
    private long articleId;

    /**
     * Null quiz or sentence lists count as zero, so an article without quizzes shows a question
     * count of 0 instead of failing.
     */
    private ListenNewsStartView.NewsInfo buildArticleInfo(NewsArticle article) {
        ListenNewsStartView.NewsInfo info = new ListenNewsStartView.NewsInfo();
        info.duration = TimeUtils.format(article.duration);
        info.questionCount = article.quizzes == null ? 0 : article.quizzes.size();
        info.sentenceCount = article.sentences == null ? 0 : article.sentences.size();
        info.title = article.title;
        info.source = article.source;
        info.imageUrl = article.thumbnailUrl;
        return info;
    }

    private void checkPurchaseStatus() {
        view.showProgressDialog();
        addSubscription(getModel().fetchListenNewsPurchaseStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<ListenNewsStatus>() {
                    @Override
                    public void onSuccess(ListenNewsStatus data) {
                        view.dismissProgressDialog();
                        // Checked in this order: access first, then the trial prompt, then the
                        // dialog. Inside the trial period isInTrial and needsTrialPrompt are exact
                        // complements, so exactly one of the first two branches applies. For
                        // example, in trial, already tried and with no userNewsStat, access is
                        // denied unless isEnabled is true, and the alert is shown. Outside the
                        // trial, both are false, so only isEnabled grants access and otherwise the
                        // dialog is shown.
                        if (hasAccess(data)) {
                            view.startQuiz(articleId);
                        } else if (needsTrialPrompt(data)) {
                            view.showTrialEndAlert();
                        } else {
                            view.showTrialEndDialog();
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // A failed status check shows the error and closes the progress dialog but
                        // navigates nowhere, so the user can tap start again.
                        ErrorToaster.showError(error);
                        view.dismissProgressDialog();
                    }
                }));
    }

    private boolean hasAccess(ListenNewsStatus data) {
        return isInTrial(data) || data.isEnabled();
    }

    private boolean needsTrialPrompt(ListenNewsStatus data) {
        // Reads article.userNewsStat, so this decision depends on onTimeChanged having loaded an
        // article first.
        return data.isInTrialPeriod() && data.isTried && article.userNewsStat == null;
    }

    private boolean isInTrial(ListenNewsStatus data) {
        return data.isInTrialPeriod() && (!data.isTried || article.userNewsStat != null);
    }

    @Override
    protected void onInit() {
        view = findView(ListenNewsStartView.class);
        view.setListener(new ListenNewsStartPresenter() {
            @Override
            public void startLearning() {
                checkPurchaseStatus();
            }

            @Override
            public void buy() {
                // Buying shows the same dialog as the branch where neither access nor the trial
                // prompt applies.
                view.showTrialEndDialog();
            }

            @Override
            public void retry() {
                onTimeChanged(requestedArticleId);
            }
        });
    }

    @Override
    protected void onRelease() {
        view = null;
    }

    @Override
    protected ListenNewsPurchase createModel() {
        return new ListenNewsPurchaseImpl();
    }

    @Override
    public void onTimeChanged(long id) {
        // Stored before the request is made, so a failed load can still be repeated through retry.
        requestedArticleId = id;
        view.showIndicator();

        addSubscription(getModel().fetchNewsArticle(requestedArticleId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NewsArticle, ListenNewsStartView.NewsInfo>() {
                    @Override
                    public ListenNewsStartView.NewsInfo call(NewsArticle article) {
                        // This map runs on the io scheduler, so article and articleId are assigned
                        // off the main thread, before onSuccess updates the view.
                        NewsArticlePresenter.this.article = article;
                        articleId = article.id;
                        return buildArticleInfo(article);
                    }
                })
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<ListenNewsStartView.NewsInfo>() {
                    @Override
                    public void onSuccess(ListenNewsStartView.NewsInfo data) {
                        view.showNewsInfo(data);
                        view.hideIndicator();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        ErrorToaster.showError(error);
                        // Leaves the failure indicator showing; the view's retry callback calls
                        // this method again with requestedArticleId.
                        view.showFailureIndicator();
                    }
                }));
    }
}
