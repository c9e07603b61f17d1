/*
 * Presents a listening review item: it finds the ListenView, binds each item's parsed text and
 * review state in showReview, and passes playback events on to the ReviewCallback. Play and replay
 * build the same audio request from the current reviewData, and replay also reports a seek and
 * passes the attempt count to the view. setReviewCallback and showReview must run before the
 * playback callbacks, which read listener and reviewData without null checks.
 */
package app.review2;

import mvp.BaseModelPresenter;

import app.review.model.ListenReviewModel;

import app.review.model.impl.ListenReviewModelImpl;

import app.review.listener.PlayerListener;

import app.review.ReviewView;

import speak.instruction.NoteTranslationPresenter;

import text.segment.SegmentedText;

import contract.ListenView;

import audio.AudioRequest;

import eq.Md5Util;

import com.solvilix.speak.common.model.ListenData;
import com.solvilix.speak.common.model.ReviewInfo;
import com.solvilix.speak.common.model.ReviewWrapper;
import com.solvilix.speak.learning.intensive.thiz.constant.ReviewResult;

public class ListenReviewPresenter extends BaseModelPresenter<ListenReviewModel> implements ReviewView {

    private ListenView player;
    private ListenData reviewData;
    private int attemptCount = 0;
    private ReviewCallback listener;

    private void submitResult(ReviewResult result) {
        // Sends the current item's id together with the result, so reviewData and listener must
        // already be set.
        long id = reviewData.getId();
        listener.onSubmit(id, result);
    }

    @Override
    public void setReviewCallback(ReviewCallback callback) {
        this.listener = callback;
    }

    @Override
    protected void initPlayerCallbacks() {
        player = findView(ListenView.class);
        player.setListener(new PlayerListener() {

            @Override
            public void onPlay() {
                AudioRequest request = new AudioRequest.AudioRequestBuilder()
                        .setCacheFile(getModel().getAudioDir(), Md5Util.md5(reviewData.getAudioName()))
                        .setLocalFile(getModel().getAudioPath(reviewData.getAudioName()))
                        .setUrl(reviewData.getAudioUrl())
                        .build();
                player.showItem(request);
            }

            @Override
            public void onFinish() {
                player.onFinish2();
            }

            @Override
            public void onReplay() {
                listener.onSeek(reviewData.getId());

                // This is a post-increment: the first replay after showReview passes 0, the next
                // passes 1, and so on.
                player.setProgress(attemptCount++);
                AudioRequest request = new AudioRequest.AudioRequestBuilder()
                        .setCacheFile(getModel().getAudioDir(), Md5Util.md5(reviewData.getAudioName()))
                        .setLocalFile(getModel().getAudioPath(reviewData.getAudioName()))
                        .setUrl(reviewData.getAudioUrl())
                        .build();
                player.showItem(request);
            }

            @Override
            public void onComplete() {
                // mute player
                player.setMuted(true);

                // report result
                if (player.isEnabled()) {
                    submitResult(ReviewResult.SUCCESS);
                } else {
                    submitResult(ReviewResult.FAILURE);
                }

                // This runs after the mute and the result submission; an enabled view counts as
                // SUCCESS and a disabled one as FAILURE.
                listener.onPlayClick();
            }
        });
    }

    @Override
    protected void releasePlayer() {
        player.release();
        player = null;
    }

    @Override
    protected ListenReviewModel createModel() {
        return new ListenReviewModelImpl();
    }

    @Override
    public boolean isReviewing() {
        return player.isReady();
    }

    @Override
    public void hide() {
        player.setPlaying(false);
    }

    @Override
    public void showReview(ReviewWrapper wrapper, ReviewInfo info) {
        reviewData = wrapper.getReviewData();

        // set data
        if (reviewData != null && reviewData.getContent() != null) {
            SegmentedText item = SegmentedText.parse(reviewData.getContent());
            ListenView.ListenData2 data = new ListenView.ListenData2();
            data.item = item;
            // info must be non-null here, because its type and object id go with the wrapper into
            // the review state.
            data.state = new NoteTranslationPresenter.ReviewInfo2(wrapper, info.getType(), info.getObjectId());
            player.showData(data);
            // The attempt count restarts only when a new item with content is bound.
            attemptCount = 0;

            // setup view
            listener.onNextClick();
            // onNextClick runs before playing is switched on, and hide switches it off again.
            player.setPlaying(true);
        }
    }
}
