package app.share.callback;

import mvp.PresenterBase;

public interface CaptureListener extends PresenterBase {
    /**
     * Called once a capture has finished.
     */
    void onCaptureFinished();
}
