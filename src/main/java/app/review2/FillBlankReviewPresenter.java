/*
 * Presents a fill-in-the-blank review item: it finds the ResultView, registers a listener that
 * turns view events into calls on the ReviewActionListener, and binds each item's text, blanks and
 * audio in showReview. The score field is shared state: showCountdown seeds it, onScoreChange
 * raises it, onUndo lowers it and showReview passes it to the view as timeMillis.
 * setActionListener and showReview must run before the delay, seek and submit callbacks fire,
 * because those callbacks read reviewData and the delay and seek callbacks use listener without a
 * null check.
 */
package app.review2;

import mvp.BaseModelPresenter;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.common.model.ListenData;
import com.solvilix.speak.common.model.ReviewInfo;
import com.solvilix.speak.common.model.ReviewWrapper;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.learning.intensive.thiz.constant.ReviewResult;

import app.review.model.FillBlankModel;

import app.review.model.impl.FillBlankModelImpl;

import app.review.listener.FillBlankPlayerListener;

import app.review.IntensiveReviewView;

import contract.ResultView;

import text.segment.SegmentedText;

import audio.AudioRequest;

import eq.Md5Util;

import scheduler.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FillBlankReviewPresenter extends BaseModelPresenter<FillBlankModel> implements IntensiveReviewView {

    private ResultView player;
    private ReviewWrapper reviewWrapper;
    private ListenData reviewData;
    private ReviewActionListener listener;
    private long score;

    @Override
    protected void initPlayerCallbacks() {
        player = findView(ResultView.class);
        player.setListener(new FillBlankPlayerListener() {

            @Override
            public void onPlay() {
            }

            @Override
            public void onUndo() {
                // Lowers score by one only when the view reports the word as added for this score,
                // and never below zero: 5 becomes 4, while 0 stays 0.
                if (player.isWordAdded(score)) {
                    score = Math.max(0, score - 1);
                }
            }

            @Override
            public void onDelayClick() {
                listener.onDelay(reviewData.getId());
            }

            @Override
            public void onRetryClick() {
                if (listener != null) {
                    listener.onRetry();
                }
            }

            @Override
            public void onSeekClick() {
                listener.onSeek(reviewData.getId());
            }

            @Override
            public void onScoreChange(int diff) {
                // Negative differences are ignored, so this path only raises score; for example 3
                // plus 2 gives 5, which is pushed to the view.
                if (diff >= 0) {
                    score += diff;
                    player.setDuration(score);
                }
            }

            @Override
            public void onSubmitClick() {
                if (listener == null) return;

                if (player.hasNext()) {
                    // The progress record carries the review id in elapsedTime, the view's current
                    // index in wrongCount and its score in correctCount, and the result is always
                    // SUCCESS. onSubmit runs before onPlayClick, and the answer is hidden
                    // afterwards.
                    ReviewProgress p = new ReviewProgress();
                    p.elapsedTime = reviewData.getId();
                    p.result = ReviewResult.SUCCESS;
                    p.wrongCount = player.getCurrentIndex();
                    p.correctCount = player.getScore();
                    listener.onSubmit(p);
                    listener.onPlayClick();
                    player.setShowAnswer(false);
                } else {
                    // Without a next item the user stays on the sentence and is told that a
                    // correct spelling is needed.
                    player.showToast("拼写正确才能进入下一句");
                }
            }

            @Override
            public void onResetClick() {
                player.reset();
            }

            @Override
            public void onBadgesClick() {
                player.showProgressDialog();
                // The progress dialog is dismissed on both success and failure, and a failure
                // shows a toast only when isDataError accepts the error.
                addSubscription(getModel()
                        .fetchUserBadge()
                        .c0(Schedulers.c())
                        .J(AndroidSchedulers.mainThread())
                        .a0(new SBRespHandler<UserBadge>() {
                            @Override
                            public void onSuccess(UserBadge data) {
                                player.showBadges(data.badges);
                                player.dismissProgressDialog();
                            }

                            @Override
                            public void onFailure(RespException error) {
                                player.dismissProgressDialog();
                                if (isDataError(error)) {
                                    player.showToast(error.getMessage());
                                }
                            }
                        })
                );
            }
        });
    }

    @Override
    protected void releasePlayer() {
        // player is nulled after release, so isPlaying, hide and showReview must not be called
        // after this.
        player.release();
        player = null;
    }

    @Override
    protected FillBlankModel createModel() {
        return new FillBlankModelImpl();
    }

    @Override
    public boolean isPlaying() {
        return player.isEditable();
    }

    @Override
    public void showCountdown(long duration) {
        // The duration is stored in score, so it reaches the view only through a later showReview.
        this.score = duration;
    }

    @Override
    public void hide() {
        player.setLoading(false);
    }

    @Override
    public void showReview(ReviewWrapper wrapper, ReviewInfo info) {
        reviewWrapper = wrapper;
        // reviewData is replaced even when the new item is null or has no content; in that case
        // nothing is bound and the listener is not notified.
        reviewData = reviewWrapper.getReviewData();

        // 显示数据
        if (reviewData != null && reviewData.getContent() != null) {
            ResultView.ResultData data = new ResultView.ResultData();
            data.item = SegmentedText.parse(reviewData.getContent());
            data.blanks = reviewData.getBlanks();
            data.position = reviewWrapper.getNumPoints();
            data.timeMillis = score;
            // The audio is described by a cache file named by the MD5 of the audio name in the
            // model's audio directory, by the model's local path and by the remote URL.
            data.info = new AudioRequest.AudioRequestBuilder()
                    .setCacheFile(getModel().getAudioDir(), Md5Util.md5(reviewData.getAudioName()))
                    .setLocalFile(getModel().getAudioPath(reviewData.getAudioName()))
                    .setUrl(reviewData.getAudioUrl())
                    .build();
            player.bindState(data);

            // 重置状态
            player.setLoading(true);
            // Loading is switched on after binding, and the listener is told to move on last.
            listener.onNextClick();
        }
    }

    @Override
    public void setActionListener(ReviewActionListener actionListener) {
        this.listener = actionListener;
    }
}
