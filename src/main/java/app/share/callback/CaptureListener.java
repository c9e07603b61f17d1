/*
 * Callback contract that tells a presenter a screen capture has finished.
 */
package app.share.callback;

import base.PresenterBase;

public interface CaptureListener extends PresenterBase {
    void onCaptureFinished();
}
