package checkinbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvilix.base.http.Model;
import com.solvilix.biz.checkin.sdk.v3.CheckinLogUpdateResult;

/**
 * Tells the open check-in screens that a day's diary note was saved (within the app).
 */
public class NoteUpdateBroadcast {

    static final String ACTION = "com.solvilix.biz.checkin.NOTE_UPDATED";
    private static final String EXTRA_RESULT = "result";

    public void send(Context context, CheckinLogUpdateResult result) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_RESULT, Model.toJson(result));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void register(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION));
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /** The saved note the intent carries; null for any other intent. */
    public CheckinLogUpdateResult parseResult(Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction()) || !intent.hasExtra(EXTRA_RESULT)) {
            return null;
        }
        return Model.fromJson(intent.getStringExtra(EXTRA_RESULT), CheckinLogUpdateResult.class);
    }

    /**
     * A receiver that has applied the note. Every open check-in screen gets this same intent, so it
     * keeps its note for the receivers after this one.
     */
    public void onHandled(Context context, Intent intent, BroadcastReceiver receiver) {
    }
}
