/*
 * Defines the contract between a presenter and an intensive review screen. The presenter shows a
 * review or a countdown, hides the screen, and asks whether playback is running. The screen
 * reports user actions back through the registered ReviewActionListener and passes a
 * ReviewProgress holder when the user submits.
 */
package app.review;

import com.solvilix.speak.common.model.ReviewInfo;
import com.solvilix.speak.common.model.ReviewWrapper;
import com.solvilix.speak.learning.intensive.thiz.constant.ReviewResult;

import base.PresenterBase;

/**
 * 负责展示强化复习及其结果的回报
 */
public interface IntensiveReviewView extends PresenterBase {

    class ReviewProgress {
        public long elapsedTime;
        public ReviewResult result;
        public int wrongCount;
        public int correctCount;
    }

    interface ReviewActionListener {

        void onPlayClick();

        void onRetry();

        void onSubmit(ReviewProgress result);

        void onNextClick();

        void onSeek(long progress);

        void onDelay(long reviewTime);
    }

    void hide();

    boolean isPlaying();

    void showCountdown(long timeToNext);

    void showReview(ReviewWrapper wrapper, ReviewInfo reviewInfo);

    void setActionListener(ReviewActionListener listener);
}
