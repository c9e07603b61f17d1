/*
 * Keeps the activity and callback that show was given, so that a later cancel can dismiss that
 * same activity's progress dialog and report the cancel.
 */
package n3;

import com.solvilix.biz.common.BizActivity;

/**
 * A request the user waits on: show() puts up the screen's progress dialog with a message,
 * cancel() takes it down and tells the callback.
 */
public class RequestHandle {

    public interface RequestCallback {
        default void onCancel() {
        }
    }

    private BizActivity activity;
    private RequestCallback callback;

    public void show(BizActivity activity, RequestCallback callback, String message) {
        this.activity = activity;
        this.callback = callback;
        activity.showProgressDialog(message);
    }

    public void cancel() {
        if (activity != null) {
            activity.dismissProgressDialog();
            // Clearing activity makes a second cancel, or a cancel with no show before it, do
            // nothing, so onCancel runs at most once for each show.
            activity = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }
}
