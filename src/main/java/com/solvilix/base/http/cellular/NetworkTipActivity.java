/*
 * Each button sends one user action ("enable", "no_more" or "closed") as a local broadcast and
 * finishes the activity, and Back sends "dismissed". A second receiver listens for
 * CLOSE_TIP_ACTION so the tip can be closed from outside. That receiver is unregistered in
 * onDestroy.
 */
package com.solvilix.base.http.cellular;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvilix.speak.R;

/**
 * The tip offered when Wi-Fi keeps failing: turn on cellular assist, never remind, or close. The
 * choice goes back to NetworkTipManager as a TIP_ACTION broadcast.
 */
public class NetworkTipActivity extends Activity {
    /**
     * Local broadcasts stay inside the app's process, so these actions need no permissions.
     */
    static final String ACTION_TIP = "com.solvilix.tools.media.network.TIP_ACTION";
    static final String ACTION_CLOSE = "com.solvilix.tools.media.network.CLOSE_TIP_ACTION";

    private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_http_activity_network_tip);
        bind(R.id.network_tip_enable, "enable");
        bind(R.id.network_tip_no_more, "no_more");
        bind(R.id.network_tip_close, "closed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mCloseReceiver, new IntentFilter(ACTION_CLOSE));
    }

    private void bind(int id, final String userAction) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply is sent before finish, so the listener hears the choice even as the
                // activity goes away.
                reply(userAction);
                finish();
            }
        });
    }

    private void reply(String userAction) {
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(new Intent(ACTION_TIP).putExtra("user_action", userAction));
    }

    @Override
    public void onBackPressed() {
        // Back sends its own action, so the listener can tell it apart from the close button.
        reply("dismissed");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; a close broadcast sent after this point is not
        // received.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseReceiver);
        super.onDestroy();
    }
}
