/*
 * LoadingDialog wraps it in the indicator's own failure listener, so a failure tap ends in
 * onRetry.
 */
package mr;

/**
 * Called when the user taps LoadingDialog's failure view to try again.
 */
public interface FailureListener {
    void onRetry();
}
