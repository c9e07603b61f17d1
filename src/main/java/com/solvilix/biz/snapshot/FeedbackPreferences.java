/*
 * Holds feedback settings in a process-wide singleton. A persisted "feedback_action" flag lives in
 * the private "screen_feedback" SharedPreferences file. An in-memory callback and sharing flag sit
 * beside it and reset when the process restarts. GraffitiActivity reads the sharing flag to choose
 * where a drawing is saved, and the callback to hand back the saved image's Uri.
 */
package com.solvilix.biz.snapshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class FeedbackPreferences {

    public interface FeedbackCallback {
        void onFeedback(Context context, Uri url);
    }

    private static FeedbackPreferences instance;

    private SharedPreferences prefs;
    private FeedbackCallback callback;
    /**
     * Not persisted, so it is false in each new process until setSharingEnabled(true) is called.
     */
    private boolean sharingEnabled = false;

    private FeedbackPreferences(Context context) {
        this.prefs = context.getSharedPreferences("screen_feedback", Context.MODE_PRIVATE);
    }

    /**
     * Created lazily from the first context passed in. Later calls return the same instance and
     * ignore their context argument.
     */
    public static FeedbackPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackPreferences(context);
        }
        return instance;
    }

    /**
     * This and hasFeedbackAction read the same key, and both default to true when it has never
     * been written.
     */
    public boolean isFeedbackAction() {
        return this.prefs.getBoolean("feedback_action", true);
    }

    public FeedbackCallback getCallback() {
        return callback;
    }

    public boolean hasFeedbackAction() {
        return prefs.getBoolean("feedback_action", true);
    }

    public boolean isSharingEnabled() {
        return sharingEnabled;
    }

    public void setCallback(FeedbackCallback c) {
        this.callback = c;
    }

    public void setFeedbackAction(boolean show) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("feedback_action", show);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // reads right after this see the new value.
        editor.apply();
    }

    public void setSharingEnabled(boolean enabled) {
        this.sharingEnabled = enabled;
    }
}
