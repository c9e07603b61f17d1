/*
 * Starts WebViewSnapshotActivity for a result and turns that result into callbacks. capture marks
 * the capturer pending, calls onStart and opens the screen under a fixed request code. The owning
 * activity must pass its results to onActivityResult, which accepts only that code while pending
 * and clears the flag before calling back. isPending and setPending let the owner keep the flag
 * across a restart.
 */
package af;

import android.app.Activity;
import android.content.Intent;

import com.solvilix.biz.web.snapshot.WebViewSnapshotActivity;

import java.io.File;

/**
 * Snapshots a URL to a file: opens it in the snapshot screen's own web view, which shoots it once the
 * page signals render-finished or the timeout passes, and hands back the file.
 */
public class UrlCapturer {

    public interface SnapshotCallback {
        void onStart();

        void onSuccess(File snapshot);

        void onFailure();
    }

    /**
     * Shared by all instances, so the pending flag is what tells whose capture a result belongs
     * to.
     */
    static final int REQUEST_CODE = 0x5c21;

    private final Activity mActivity;
    private final int mTimeout;
    /**
     * Must be set before capture and before a result arrives, because both call it without a null
     * check.
     */
    private SnapshotCallback mCallback;
    /** A capture of this capturer waits for the snapshot screen (the screen's request code is shared). */
    private boolean mPending;

    /** @param timeout seconds to wait when a capture gives none */
    public UrlCapturer(Activity activity, int timeout) {
        mActivity = activity;
        mTimeout = timeout;
    }

    public void setCallback(SnapshotCallback callback) {
        mCallback = callback;
    }

    /** Width and height -1 keep the screen's size; timeout is in seconds, 0 takes this capturer's. */
    public void capture(String url, int maxImageSize, int width, int height, int timeout) {
        // Set before the screen starts so its result is accepted.
        mPending = true;
        mCallback.onStart();
        // For example, a capture timeout of 0 on a capturer built with 10 waits 10 seconds; a
        // capture timeout of 5 waits 5.
        mActivity.startActivityForResult(WebViewSnapshotActivity.createIntentWithTimeout(mActivity, url,
                maxImageSize, width, height, timeout > 0 ? timeout : mTimeout), REQUEST_CODE);
    }

    public boolean isPending() {
        return mPending;
    }

    /** Restores a capture that was waiting when the page was saved. */
    public void setPending(boolean pending) {
        mPending = pending;
    }

    /** Takes the snapshot screen's result; whether it was this capturer's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other codes, or arriving when nothing is pending, are left for the caller
        // to handle.
        if (requestCode != REQUEST_CODE || !mPending) {
            return false;
        }
        // Cleared before the callbacks, so a repeated result is ignored.
        mPending = false;
        String path = data == null ? null
                : data.getStringExtra(WebViewSnapshotActivity.RESULT_INTENT_SUCCESS_FILE_PATH);
        // Success needs both resultCode 200 and a file path; anything else, a cancelled screen
        // included, reports failure.
        if (resultCode == 200 && path != null) {
            mCallback.onSuccess(new File(path));
        } else {
            mCallback.onFailure();
        }
        return true;
    }
}
