/*
 * Runs a sentence-by-sentence dictation review for one article. onSeek supplies the session and
 * article ids, and onEnd loads user stats, hints left and the article's unreviewed sentences in
 * parallel. prepareNextSentence then takes pending sentences one at a time into the ResultView,
 * and once none are left it opens the session summary and finishes. Progress on each sentence
 * (time, correct ratio, correct count, hints) builds up on shared NewsSentenceReview objects
 * flagged hasChanged. syncChangedReviews writes only the flagged ones to the model's review cache,
 * grouped by article. The timing fields measure how long each shown sentence takes.
 */
package app.news;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.common.model.ListenData;
import com.solvilix.speak.common.model.NewsReviewWrapper;
import com.solvilix.speak.common.model.NewsSentenceReview;
import com.solvilix.speak.common.model.Review;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserStats;
import com.solvilix.speak.learning.intensive.thiz.constant.ReviewResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import audio.AudioRequest;
import callback.FillBlankPlayerListener;
import event.bus.BusUtils;
import events.FinishEvent;
import rx.functions.Action1;
import rx.functions.Func1;
import model.NewsReviewModel;
import mvp.BaseModelPresenter;
import playback.PlayerListener;
import result.ReviewReport;
import contract.ResultView;
import rx.Observable;
import rx.schedulers.Schedulers;
import service.UserStatsImpl;
import text.segment.SegmentedText;
import schedulers.UiSchedulers;
import contract.ListenNewsSentenceTranslationView;
import summary.NewsSummaryView;
import eq.Md5Util;

public class NewsReviewPresenter extends BaseModelPresenter<NewsReviewModel> implements PlayerListener {

    private ResultView view;
    private ListenNewsSentenceTranslationView player;
    private NewsSummaryView navigator;

    /**
     * Every review with status 0 from the latest fetch, used for lookup by sentence id and as the
     * source for syncing; entries stay here after they are shown.
     */
    private List<NewsSentenceReview> sentenceReviews = new ArrayList<>();
    /**
     * The same objects as sentenceReviews, consumed from the front by prepareNextSentence; when it
     * is empty, the session is complete.
     */
    private List<NewsSentenceReview> pendingReviews = new LinkedList<>();

    private NewsReviewWrapper reviewWrapper;
    /**
     * Seeded from the user stats request and raised only by increases in a sentence's correct
     * count.
     */
    private int accumulatedScore;
    /**
     * Seeded from "hints_left" in the server response, raised by onHintsChanged and lowered by
     * onHintUsed, never below zero.
     */
    private long hintsLeft;
    private long sessionId;
    private long articleId;

    /**
     * Time when the current timing stretch began; elapsedMillis holds the stretches already closed
     * for the current sentence.
     */
    private long startTimeMillis = 0L;
    private long elapsedMillis = 0L;

    @Override
    protected NewsReviewModel createModel() {
        return new UserStatsImpl();
    }

    @Override
    protected void onInit() {
        BusUtils.register(this);
        player = findView(ListenNewsSentenceTranslationView.class);
        navigator = findView(NewsSummaryView.class);
        view = findView(ResultView.class);
        view.setListener(new FillBlankPlayerListener() {
            @Override
            public void onInputStart() {

            }

            @Override
            public void onNext() {
                if (view == null) {
                    return;
                }
                // Success is recorded and the next sentence prepared only when the view reports
                // hasNext; otherwise a toast is shown and the sentence stays.
                if (view.hasNext()) {
                    recordSuccess();
                    prepareNextSentence();
                } else {
                    view.showToast("拼写正确才能进入下一句");
                }
            }

            @Override
            public void onInputEnd() {

            }

            @Override
            public void onPlayerShown() {
                player.setVisible(true);
            }

            @Override
            public void onBadgesRequested() {
                loadUserBadges();
            }

            @Override
            public void onHintsChanged(int rewardPoints) {
                // Negative rewards are ignored. For example, with 3 hints and a reward of 2 the
                // count becomes 5 and is passed to setDuration.
                if (rewardPoints < 0) {
                    return;
                }
                hintsLeft = hintsLeft + rewardPoints;
                view.setDuration(hintsLeft);
            }

            @Override
            public void onHintUsed() {
                // The view decides whether the hint was consumed; only then is one deducted,
                // clamped at zero.
                if (view.isWordAdded(hintsLeft)) {
                    hintsLeft = Math.max(0, hintsLeft - 1);
                }
            }

            @Override
            public void onHintRequested() {
                // Hint usage is recorded on the review of the sentence currently in reviewWrapper,
                // so a sentence must already be shown.
                NewsSentenceReview sr = findSentenceReview(reviewWrapper.getReviewData().getId());
                if (sr == null) {
                    return;
                }
                sr.numHints += 1;
                sr.hasChanged = true;
            }

            @Override
            public void onReset() {
                view.reset();
            }
        });

        view.showPanel(player.getView());
    }

    @Override
    protected void onRelease() {
        view.release();
        BusUtils.unregister(this);
        player = null;
    }

    private void loadUserBadges() {
        view.showProgressDialog();
        addSubscription(getModel().fetchUserBadge()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<UserBadge>() {
                    @Override
                    public void onSuccess(UserBadge userBadge) {
                        view.showBadges(userBadge.badges);
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        view.dismissProgressDialog();
                        // Only errors accepted by isDataError show their message; other failures
                        // just close the dialog.
                        if (isDataError(error)) {
                            view.showToast(error.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void onPause() {
        resumeTiming();
    }

    @Override
    public void onResume() {
        pauseTiming();
    }

    @Override
    public void onEnd() {
        // Loading starts only while a view is attached; articleId must already have been set by
        // onSeek, because the reviews request reads it.
        if (view != null) {
            loadReviewData();
        }
    }

    @Override
    public void onStop() {
        syncChangedReviews();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the view is editable; otherwise unsynced progress is
        // cached before finishing.
        if (view.isEditable()) {
            return;
        }
        syncChangedReviews();
        view.finish();
    }

    public void onEventMainThread(FinishEvent event) {
        view.finish();
    }

    private void loadReviewData() {
        // toList emits only after all three merged requests complete, so prepareNextSentence runs
        // with score, hints and sentences all stored. If any request fails, only the failure
        // indicator is shown and no sentence appears.
        addSubscription(Observable.merge(
                requestUserStats(), requestHintsLeft(), requestSentenceReviews())
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .toList()
                .subscribe(new SBRespHandler<List<Boolean>>() {
                    @Override
                    public void onSuccess(List<Boolean> data) {
                        prepareNextSentence();

                        view.hideIndicator();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        view.showFailureIndicator();
                    }
                }));
    }

    // Resolve codes: 2 = sentence left, 4 = finished; wrapper status: 3 = sentence, 2 = finished
    private void prepareNextSentence() {
        // A fresh wrapper on each call, so the previous sentence's data and status never carry
        // over.
        reviewWrapper = new NewsReviewWrapper();
        switch (resolveNextStatus()) {
            case 2:
                // The sentence taken from the front of the queue becomes the wrapper's review
                // data, and later hint and success callbacks find its review by that data's id.
                NewsSentenceReview sentenceReview = pendingReviews.remove(0);
                reviewWrapper.setStatus(3).setReady(true);
                reviewWrapper.setReviewData(sentenceReview.toListenData());
                break;
            case 4:
                reviewWrapper.setStatus(2).setReady(true);
                syncChangedReviews();
                break;
            default:
                break;
        }
        // Syncing on every step caches the progress that recordSuccess just wrote before the next
        // sentence appears.
        syncChangedReviews();
        dispatchStatus();
    }

    private int resolveNextStatus() {
        if (pendingReviews.isEmpty()) {
            return 4;
        } else {
            return 2;
        }
    }

    private void dispatchStatus() {
        // A wrapper that is not ready only finishes the view; a ready one is routed by its status,
        // and any unknown status syncs before finishing.
        if (reviewWrapper.isReady()) {
            switch (reviewWrapper.getStatus()) {
                case 2:
                    openArticleAndFinish();
                    break;
                case 3:
                    showNextSentence();
                    break;
                default:
                    exitReview();
            }
        } else {
            view.finish();
        }
    }

    private void openArticleAndFinish() {
        navigator.openSummary(sessionId);
        view.finish();
    }

    private void showNextSentence() {
        ResultView.ResultData data = new ResultView.ResultData();
        ListenData reviewData = reviewWrapper.getReviewData();
        data.sentence = SegmentedText.parse(reviewWrapper.getReviewData().getContent());
        data.blanks = reviewData.getBlanks();
        data.points = accumulatedScore;
        data.hints = hintsLeft;
        // Audio is cached in the model's cache directory under the MD5 of the audio name, with the
        // network URLs as the source.
        data.info = new AudioRequest.Builder()
                .cacheFile(getModel().getCacheDir(), Md5Util.md5(reviewData.getAudioName()))
                .setPath(getModel().getCachePath(reviewData.getAudioName()))
                .setUrls(reviewData.getAudioUrl())
                .build();
        player.showTranslation(reviewWrapper.getReviewData().getTranslationZh());
        view.bindState(data);
        // Timing restarts for each sentence, so elapsedSeconds measures only the sentence being
        // shown.
        startTiming();
        // An empty queue here means this is the last sentence, so the title changes.
        if (pendingReviews.isEmpty()) {
            view.setTitle("完成");
        }
        if (view.hasNext()) {
            player.setVisible(true);
        } else {
            player.setVisible(false);
        }
    }

    private void exitReview() {
        syncChangedReviews();
        view.finish();
    }

    /**
     * Negative times are clamped to zero, and a status of 0 is replaced by 9 on the first recorded
     * time. Time accumulates: 12 s and then 8 s give 20. Returns false when the id matches no
     * loaded review.
     */
    private boolean addReviewTime(long sentenceId, long reviewTime) {
        NewsSentenceReview sr = findSentenceReview(sentenceId);
        if (sr == null) {
            return false;
        }

        // NOTE 防止时间异常值
        if (reviewTime < 0) {
            reviewTime = 0;
        }

        if (sr.reviewStatus == 0L) {
            sr.reviewStatus = 9L;
        }

        sr.hasChanged = true;
        sr.reviewTime += reviewTime;

        return true;
    }

    private boolean updateCorrectRatio(long sentenceId, int correctRatio) {
        NewsSentenceReview sentenceReview = findSentenceReview(sentenceId);
        if (sentenceReview == null) {
            return false;
        }

        sentenceReview.correctRatio = correctRatio;
        sentenceReview.hasChanged = true;
        return true;
    }

    private boolean updateCorrectCount(long sentenceId, int correctCount) {
        NewsSentenceReview sentenceReview = findSentenceReview(sentenceId);
        if (sentenceReview == null) {
            return false;
        }

        // The count only rises, and the score gains just the difference. For example, stored 3 and
        // new 5 add 2 to the score; a later value of 4 is ignored.
        if (correctCount <= sentenceReview.correctCount) {
            return false;
        }

        accumulatedScore += correctCount - sentenceReview.correctCount;
        sentenceReview.correctCount = correctCount;
        sentenceReview.hasChanged = true;

        return true;
    }

    private void startTiming() {
        startTimeMillis = System.currentTimeMillis();
        elapsedMillis = 0L;
    }

    private void pauseTiming() {
        // Closes the current stretch by adding the time since startTimeMillis to elapsedMillis.
        elapsedMillis += System.currentTimeMillis() - startTimeMillis;
    }

    private void resumeTiming() {
        startTimeMillis = System.currentTimeMillis();
    }

    private long elapsedSeconds() {
        // Integer division truncates. For example, a start at 10000 ms, 2500 ms already elapsed
        // and now at 15000 ms give (5000 + 2500) / 1000 = 7 seconds.
        return (System.currentTimeMillis() - startTimeMillis + elapsedMillis) / 1000;
    }

    /**
     * Linear search returning the first match, or null when nothing matches.
     */
    private NewsSentenceReview findSentenceReview(long id) {
        if (sentenceReviews != null) {
            for (NewsSentenceReview sentenceReview : sentenceReviews) {
                if (sentenceReview.sentenceId == id) {
                    return sentenceReview;
                }
            }
        }
        return null;
    }


    /**
     * Groups the changed reviews by articleId and clears each flag, so a change is written once.
     * For example, two changed reviews of article 5 become {5: [both]}. The model is called only
     * when at least one review changed.
     */
    private void syncChangedReviews() {
        if (sentenceReviews != null && !sentenceReviews.isEmpty()) {
            Map<Long, List<ReviewSyncData>> reviewMap = new HashMap<>();
            for (NewsSentenceReview sr : sentenceReviews) {
                if (sr.hasChanged) {
                    List<ReviewSyncData> reviews = reviewMap.get(sr.articleId);
                    if (reviews == null) {
                        reviews = new ArrayList<>();
                    }

                    sr.hasChanged = false;
                    reviews.add(new ReviewSyncData(sr));
                    reviewMap.put(sr.articleId, reviews);
                }
            }

            if (!reviewMap.isEmpty()) {
                getModel().saveReviewCache(reviewMap);
            }
        }
    }

    private void recordSuccess() {
        ReviewReport.ReviewProgress progress = new ReviewReport.ReviewProgress();
        progress.sentenceId = reviewWrapper.getReviewData().getId();
        progress.result = ReviewResult.SUCCESS;
        // The view's current index is stored as the correct ratio and its score as the correct
        // count; the time comes from elapsedSeconds.
        progress.correctRatio = view.getCurrentIndex();
        progress.correctCount = view.getScore();

        addReviewTime(progress.sentenceId, elapsedSeconds());
        updateCorrectRatio(progress.sentenceId, progress.correctRatio);
        updateCorrectCount(progress.sentenceId, progress.correctCount);
    }

    private Observable<Boolean> requestSentenceReviews() {
        return getModel()
                .fetchReviews(articleId)
                .doOnNext(new Action1<List<Review>>() {
                    @Override
                    public void call(List<Review> data) {
                        // Both lists are cleared first, so a reload replaces the old state, and
                        // only reviews whose status is 0 are kept.
                        sentenceReviews.clear();
                        pendingReviews.clear();
                        for (Review review : data) {
                            if (review.reviewStatus == 0L) {
                                sentenceReviews.add(new NewsSentenceReview(review, articleId));
                            }
                        }
                        // The pending queue shares objects with sentenceReviews, so updates made
                        // through findSentenceReview also change the queued entries.
                        pendingReviews.addAll(sentenceReviews);
                    }
                })
                .map(new Func1<List<Review>, Boolean>() {
                    @Override
                    public Boolean call(List<Review> data) {
                        return true;
                    }
                });
    }

    private Observable<Boolean> requestUserStats() {
        return getModel()
                .fetchUserStats()
                .doOnNext(new Action1<UserStats>() {
                    @Override
                    public void call(UserStats data) {
                        accumulatedScore = data.accumulatedNumScore;
                    }
                })
                .map(new Func1<UserStats, Boolean>() {
                    @Override
                    public Boolean call(UserStats data) {
                        return true;
                    }
                });
    }

    private Observable<Boolean> requestHintsLeft() {
        return getModel()
                .fetchHintsLeft()
                .map(new Func1<JsonElement, Boolean>() {
                    @Override
                    public Boolean call(JsonElement data) {
                        // A response that is not a JSON object, or that lacks hints_left, throws
                        // inside map, which fails the merged load.
                        JsonObject json = data.getAsJsonObject();
                        hintsLeft = json.get("hints_left").getAsInt();
                        return true;
                    }
                });
    }

    @Override
    public void onPlay() {
        if (view != null) {
            view.showIndicator();
        }
    }

    @Override
    public void onSeek(long sessionId, long articleId) {
        // Negative ids are ignored, and the previous session and article ids stay in place.
        if (sessionId < 0 || articleId < 0) {
            return;
        }
        this.articleId = articleId;
        this.sessionId = sessionId;
    }

    @Override
    public void onReplay() {
        if (view != null) {
            view.showFailureIndicator();
        }
    }
}
