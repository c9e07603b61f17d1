package ui.callbacks;

import presenter.Callback;

/**
 * Callback for exercise events: finish, skip, step, retry, reset.
 */
public interface ExerciseCallback extends Callback {
    void onFinish();
    void onSkip();
    void onStep();
    void onRetry();
    void onReset();
}
