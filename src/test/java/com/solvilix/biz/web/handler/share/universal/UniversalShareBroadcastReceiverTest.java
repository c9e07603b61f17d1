/*
 * Checks that the share chooser's callback receiver passes on the package of the component the
 * user picked, as a local broadcast. A receiver registered on LocalBroadcastManager for the
 * select-channel action collects the package extra. The receiver under test is then fed an intent
 * without a chosen component and one with it, and only the second may produce a broadcast.
 */
package com.solvilix.biz.web.handler.share.universal;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniversalShareBroadcastReceiverTest {

    @Test
    public void tellsTheAppWhichAppTheUserChoseToShareWith() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> chosen = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                chosen.add(intent.getStringExtra("KEY_PACKAGE_NAME"));
            }
        }, new IntentFilter("com.solvilix.biz.sharing.action.share.universal.select_channel"));
        UniversalShareBroadcastReceiver receiver = new UniversalShareBroadcastReceiver();

        // An intent without a chosen component must send nothing; otherwise the list would hold an
        // extra null entry and the final assertion would fail.
        receiver.onReceive(context, new Intent());
        Intent picked = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        receiver.onReceive(context, picked);
        // LocalBroadcastManager delivers broadcasts through a main-looper handler, so the looper
        // is idled before the collected packages are read.
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("com.tencent.mm"), chosen);
    }
}
