/*
 * Checks that booting LinkModuleInitializer fetches the host allow list from SBClient.BASE_WEB_URL
 * and feeds it to WhitelistHostListener. MockWebServer serves a one-host list. After that, a host
 * outside the list becomes handleable and a subdomain of the listed host does not. tearDown
 * restores the base URL and empties the static host list, because both outlive the test.
 */
package com.solvilix.biz.web.handler.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.skeleton.boot.BootLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LinkModuleInitializerTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Saved at construction so tearDown can restore the static base URL that the test overwrites.
     */
    private final String webBase = SBClient.BASE_WEB_URL;

    @After
    public void tearDown() throws Exception {
        SBClient.BASE_WEB_URL = webBase;
        WhitelistHostListener.setHosts(Collections.<String>emptyList());
        server.shutdown();
    }

    @Test
    public void theBootedModuleLoadsTheAllowListThatSendsOtherHostsToTheBrowser() throws Exception {
        server.enqueue(new MockResponse().setBody("[\"vocab.example\"]"));
        server.start();
        SBClient.BASE_WEB_URL = server.url("/").toString();
        WhitelistHostListener links = new WhitelistHostListener();
        // Before boot the host list is empty and an outside host is not handled.
        assertFalse(links.canHandle(null, "https://other.example/a"));

        BootLoader.getInstance().getModule(LinkModuleInitializer.class).init(RuntimeEnvironment.getApplication());

        // takeRequest waits up to five seconds; the path shows the fetch goes to
        // /weblink/whitelist under the base URL.
        assertEquals("/weblink/whitelist", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The list arrives asynchronously, so this polls up to 100 times, 20 ms apart (about 2
        // seconds).
        for (int i = 0; i < 100 && !links.canHandle(null, "https://other.example/a"); i++) {
            Thread.sleep(20);
        }
        assertTrue(links.canHandle(null, "https://other.example/a"));
        // web.vocab.example is not handled, so the listed vocab.example also covers its
        // subdomains.
        assertFalse(links.canHandle(null, "https://web.vocab.example/a"));
    }
}
