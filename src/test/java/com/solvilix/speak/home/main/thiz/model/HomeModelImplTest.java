/*
 * Runs HomeModelImpl.fetchSpeakItems against the shared mock server with a path-based dispatcher.
 * It blocks for the first emitted list and sorts the items into the native Section and the
 * HomeWebTab. Because answers go by path and not by queue order, requests may arrive in any order,
 * and every unknown path gets a 500. The finally block restores a QueueDispatcher and drains the
 * recorded requests, so later tests that queue answers start clean.
 */
package com.solvilix.speak.home.main.thiz.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.model.HomeWebTab;
import com.solvilix.speak.common.model.SectionIdProvider;
import com.solvilix.speak.learning.extensive.model.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home screen's tabs: native sections get their categories (a failed promotion leaves none),
 * web sections become web tabs without further requests.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeModelImplTest {

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    @Test
    public void speakItemsAreNativeSectionsWithTheirCategoriesAndWebTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both context holders are initialised with the test application before the model is
        // built.
        AppContext.init(app);
        AppContextHolder.init(app);
        MockWebServer server = ExtensiveTestServer.get();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/crescent/sections")) {
                    return json("{\"objects\":[{\"id\":\"s1\",\"title\":\"News\",\"is_webpage\":false},"
                            + "{\"id\":\"w1\",\"title\":\"Web\",\"is_webpage\":true,\"url\":\"https://page.test/w\"}]}");
                }
                if (path.startsWith("/crescent/categories?section_id=s1")) {
                    return json("{\"objects\":[{\"id\":\"c1\",\"title\":\"World\"},{\"id\":\"c2\",\"title\":\"Tech\"}]}");
                }
                // Any other request fails with 500; under that, the section's promotion is
                // expected to stay null.
                return new MockResponse().setResponseCode(500);
            }
        });
        try {
            // toBlocking().first() waits on this thread for the first list the observable emits.
            List<? extends SectionIdProvider> items =
                    new HomeModelImpl(app).fetchSpeakItems().toBlocking().first();

            assertEquals(2, items.size());
            Section section = null;
            HomeWebTab tab = null;
            for (SectionIdProvider item : items) {
                // Any item that is not a Section is cast to HomeWebTab, so an item of another type
                // would fail the test with a ClassCastException.
                if (item instanceof Section) {
                    section = (Section) item;
                } else {
                    tab = (HomeWebTab) item;
                }
            }
            assertEquals("s1", section.getSectionId());
            assertEquals(2, section.categories.size());
            assertEquals("c2", section.categories.get(1).id);
            assertNull(section.promotion);
            assertEquals("w1", tab.getSectionId());
            assertEquals("https://page.test/w", tab.redirectUrl);
        } finally {
            server.setDispatcher(new okhttp3.mockwebserver.QueueDispatcher());
            // The server is shared: leave no recorded request for the next test to take.
            while (server.takeRequest(0, TimeUnit.SECONDS) != null) {
            }
        }
    }
}
