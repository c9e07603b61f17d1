/*
 * Follows the network check from its settings entry to the feedback page. The settings action must
 * start NetworkDetectActivity. That screen is then built from the same intent, and its list has
 * one item for each URL NetworkDetector provides. The static TxcWebPageActivity.url is set before
 * the feedback button is clicked, and the page started by that click must load it.
 */
package com.solvilix.core.apm.network.detect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.core.settings.items.NetworkDetectItemAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class NetworkDetectActivityTest {

    @Test
    public void settingsActionOpensTheCheckWhoseFeedbackButtonOpensTheTxcPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NetworkDetectItemAction(host).invoke();
        // invoke starts the screen through the host, and the shadow captures the resulting intent
        // instead of launching anything.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NetworkDetectActivity.class.getName(), intent.getComponent().getClassName());

        // Building the screen from the captured intent keeps whatever extras the action put on it.
        NetworkDetectActivity screen = Robolectric.buildActivity(NetworkDetectActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(ViewIds.detect_recycler_view);
        NetworkDetectAdapter adapter = (NetworkDetectAdapter) list.getAdapter();
        assertEquals(NetworkDetector.Companion.urls().length, adapter.getItemCount());
        assertEquals("apiv3.vocab.example", adapter.getItems().get(0).getUrl());
        // Before any check has run, the sixth item carries the status text asserted here.
        assertEquals("等待检测", adapter.getItems().get(5).getStatus());
        // the result buttons wait for a finished run
        assertEquals(View.INVISIBLE, screen.findViewById(ViewIds.btn_copy_result).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(ViewIds.btn_txc).getVisibility());

        // The static URL is set before the click, so the page started from it has this address to
        // load.
        TxcWebPageActivity.url = "http://localhost/feedback";
        screen.findViewById(ViewIds.btn_txc).performClick();
        Intent txc = shadowOf(screen).getNextStartedActivity();
        TxcWebPageActivity page = Robolectric.buildActivity(TxcWebPageActivity.class, txc).setup().get();
        WebView web = page.findViewById(ViewIds.web_view);
        assertEquals("http://localhost/feedback", shadowOf(web).getLastLoadedUrl());
    }
}
