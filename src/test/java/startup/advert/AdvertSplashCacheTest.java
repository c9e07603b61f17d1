/*
 * Points the splash advert manager at a fresh shared ExtensiveTestServer. Its dispatcher serves
 * one future advert, that advert's three-byte image, and 404 for everything else. The test
 * preloads the adverts and reads back the cached advert for its date along with its image file. It
 * checks that the read state changed for that date, then asks for the remote advert of the same
 * date, which gets a 404 and must yield null. The dispatcher is set back to a QueueDispatcher at
 * the end.
 */
package startup.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.biz.app.sdk.startup.model.CachedAdvertSplash;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The splash advert cache: the coming days' adverts are saved with their images; no advert today is none. */
@RunWith(RobolectricTestRunner.class)
public class AdvertSplashCacheTest {

    @Test
    public void preloadSavesEachDaysAdvertAndANotFoundTodayShowsNone() throws Exception {
        final MockWebServer server = ExtensiveTestServer.fresh();
        // The cover address is on the same server, so the preload downloads the image from it.
        final String image = server.url("/img/a1.png").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/bayads/launch_screens/future")) {
                    // The advert's date, 2030-05-02, is the key the cache lookups below use.
                    return new MockResponse().setBody("{\"objects\":[{\"date\":\"2030-05-02T12:00:00+0800\","
                            + "\"launch_screen\":{\"id\":\"a1\",\"cover_url\":\"" + image + "\"}}]}");
                }
                if (path.equals("/img/a1.png")) {
                    return new MockResponse().setBody(new Buffer().write(new byte[]{1, 2, 3}));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        Application app = RuntimeEnvironment.getApplication();

        // last() blocks until the preload stream completes, so the advert and its file are written
        // before they are read.
        AdvertSplashManager.preloadAdvert(app).toBlocking().last();
        CachedAdvertSplash cached = AdvertSplashManager.loadCachedAdvert(app, "2030-05-02").toBlocking().single();
        assertEquals("a1", cached.getAdvertSplash().id);
        // 3 is the byte count of the served image, so the whole cover was saved.
        assertEquals(3, new File(cached.getLocalFilePath()).length());
        assertTrue(AdvertSplashManager.isReadStateChanged(app, "2030-05-02"));

        // Only the future listing and the image are served, so the remote lookup for that date
        // hits a 404 and must give null rather than an error.
        assertNull(AdvertSplashManager.fetchRemoteAdvert(app, cached, "2030-05-02", 5000).toBlocking().single());
        server.setDispatcher(new okhttp3.mockwebserver.QueueDispatcher());
    }
}
