/*
 * Presenter callback that reports the time left whenever it changes.
 */
package playback;

import base.PresenterBase;

public interface TimeListener extends PresenterBase {

    void onTimeChanged(long timeLeft);
}
