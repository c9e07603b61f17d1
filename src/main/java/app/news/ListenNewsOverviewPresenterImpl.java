/*
 * Loads one news article and hands the view a detail it can play. onProgress stores the id and
 * calls loadArticle, which shows an indicator and fetches the article from the NewsCache model on
 * the io scheduler. Back on the main thread, it either converts the article with toDetail or
 * toasts the error and shows the failure state. The view's callbacks pass back playback, seek and
 * retry events, and each one is answered by updating the view directly. onInit must run before
 * onProgress, because loadArticle and the callbacks use the view it finds.
 */
package app.news;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.common.model.NewsArticle;

import audio.AudioRequest;
import eq.Md5Util;
import mvp.BaseModelPresenter;
import mvp.ErrorToaster;
import playback.BackPressProgressListener;
import presenters.ListenNewsOverviewPresenter;
import repository.NewsCache;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import service.NewsCacheImpl;
import util.TimeUtils;
import views.ListenNewsOverviewView;

/**
 * The article overview: loads the article by id and plays its audio (cached under the audio's
 * name) with the full text; the seek bar and time follow the playback.
 */
public class ListenNewsOverviewPresenterImpl extends BaseModelPresenter<NewsCache> implements BackPressProgressListener {

    /**
     * Found in onInit and set to null in onRelease; onBackPressed is the only path that checks it
     * for null.
     */
    private ListenNewsOverviewView view;
    /**
     * Kept so onRetry can fetch the same article again without a new onProgress call; it stays 0
     * until onProgress runs.
     */
    private long articleId;

    @Override
    protected NewsCache createModel() {
        return new NewsCacheImpl();
    }

    @Override
    protected void onInit() {
        view = findView(ListenNewsOverviewView.class);
        view.setListener(new ListenNewsOverviewPresenter() {
            @Override
            public void onMediaControllerClick() {
                view.togglePlayback();
            }

            @Override
            public void onPlaybackStarted() {
                view.updatePlayIcon(true);
            }

            @Override
            public void onPlaybackStopped() {
                view.updatePlayIcon(false);
            }

            @Override
            public void onSeek(long position) {
                view.updateProgress(position, TimeUtils.format(position));
            }

            @Override
            public void onSeekBarProgress(int progress) {
                // Dragging the seek bar only rewrites the time label; the playback position moves
                // through onSeek.
                view.setTimeIndicator(TimeUtils.format(progress));
            }

            @Override
            public void onRetry() {
                loadArticle();
            }
        });
    }

    @Override
    protected void onRelease() {
        view = null;
    }

    @Override
    public boolean onBackPressed() {
        // After onRelease this returns false, which leaves the back press to the caller; otherwise
        // the view decides whether it consumed it.
        return view != null && view.handleBackPress();
    }

    /** The article's id arrives here once the view is attached. */
    @Override
    public void onProgress(long articleId) {
        this.articleId = articleId;
        loadArticle();
    }

    private void loadArticle() {
        view.showIndicator();
        // The fetch runs on the io scheduler, and the result is observed on the main thread
        // because both handlers touch the view.
        addSubscription(getModel().fetchNewsArticleById(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<NewsArticle>() {
                    @Override
                    public void onSuccess(NewsArticle article) {
                        view.hideIndicator();
                        view.showInfo(toDetail(article));
                    }

                    @Override
                    public void onFailure(RespException e) {
                        ErrorToaster.showError(e);
                        // The failure state replaces the indicator; onRetry then runs loadArticle
                        // again with the stored id.
                        view.showFailureIndicator();
                    }
                }));
    }

    private ListenNewsOverviewView.ListenNewsDetail toDetail(NewsArticle article) {
        ListenNewsOverviewView.ListenNewsDetail detail = new ListenNewsOverviewView.ListenNewsDetail();
        detail.title = article.title;
        detail.source = article.source;
        detail.imageUrl = article.thumbnailUrl;
        detail.content = article.content;
        detail.duration = article.duration;
        // The cache file is named by the MD5 of audioName, so the same audio name maps to the same
        // file in the model's cache directory on every load.
        detail.audio = new AudioRequest.Builder()
                .setUrls(article.audioAddresses)
                .cacheFile(getModel().getCacheDir(), Md5Util.md5(String.valueOf(article.audioName)))
                .build();
        return detail;
    }
}
