package ui.callbacks;

import n7.Callback2;

/**
 * Adds a completion signal on top of Callback2.
 */
public interface ProgressCallback extends Callback2 {
    void onComplete();
}
