/*
 * Presenter callbacks for back presses, with a boolean result, and for playback position.
 */
package playback;

import base.PresenterBase;

public interface BackPressProgressListener extends PresenterBase {

    /**
     * BackPress回调
     */
    boolean onBackPressed();

    /**
     * 进度回调
     */
    void onProgress(long currentPosition);
}
