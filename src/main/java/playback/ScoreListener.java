/*
 * Presenter callback that delivers listen counts, correct answers and two answer times.
 */
package playback;

import base.PresenterBase;

public interface ScoreListener extends PresenterBase {

    void onScore(int listenTimes, int listenCorrectCount, long answerTime, long answerSentenceTime);
}
