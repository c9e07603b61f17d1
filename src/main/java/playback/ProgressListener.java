/*
 * Presenter callback that reports the current playback position as a long.
 */
package playback;

import base.PresenterBase;

public interface ProgressListener extends PresenterBase {

    /**
     * 进度回调
     */
    void onProgress(long currentPosition);
}
