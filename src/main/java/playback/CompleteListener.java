/*
 * Presenter callback for completion; it takes no arguments.
 */
package playback;

import base.PresenterBase;

public interface CompleteListener extends PresenterBase {

    void onComplete();
}
