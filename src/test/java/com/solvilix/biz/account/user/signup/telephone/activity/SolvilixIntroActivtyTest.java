/*
 * Checks that the manifest resolves an explicit intent for SolvilixIntroActivty to that class. It
 * then sets the screen up and reads the last URL its raw WebView loaded through Robolectric's
 * shadow, which must be the fixed intro page.
 */
package com.solvilix.biz.account.user.signup.telephone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.lib.webview.BayWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SolvilixIntroActivtyTest {

    @Test
    public void theDeclaredIntroScreenLoadsTheIntroPage() {
        // User-agent values are set before the screen and its web view are created.
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolvilixIntroActivty.class);
        // resolveActivity returns null for an undeclared activity, so a missing manifest entry
        // fails here with a NullPointerException.
        assertEquals(SolvilixIntroActivty.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        SolvilixIntroActivty activity = Robolectric.buildActivity(SolvilixIntroActivty.class, intent).setup().get();
        WebView raw = (WebView) ((BayWebView) activity.findViewById(ViewIds.web_view)).getRawWebView();
        assertEquals("https://www.vocabapp.example/web/mobile/intro", shadowOf(raw).getLastLoadedUrl());
    }
}
