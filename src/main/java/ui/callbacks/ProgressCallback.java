package ui.callbacks;

import presenter.Callback;

/**
 * Callback that signals completion once, through onComplete.
 */
public interface ProgressCallback extends Callback {
    void onComplete();
}
