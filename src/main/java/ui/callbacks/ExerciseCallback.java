package ui.callbacks;

import n7.Callback2;

/**
 * Exercise flow events in addition to Callback2.
 */
public interface ExerciseCallback extends Callback2 {
    void onFinish();
    void onSkip();
    void onStep();
    void onRetry();
    void onReset();
}
