/*
 * Boots the app so AppInitializer registers its cookie listeners, trims those listeners to the
 * latest of each class, then signals a sign-out and a cookie reset through CookieRegistry. The
 * single queued response returns one privilege that has already expired. That privilege is saved
 * under KEY_DAILY_QUOTE_PRIVILEGES and leads showDailyQuoteIcon to keep the default splash logo.
 * The reset must then clear the saved privileges.
 */
package startup.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;

import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.UserPrivilegeApi;
import cookie.CookieRegistry;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import prefs.PrefStore;

/** The boot's advert start-up keeps the user's privileges with the sign-in; they choose the daily quote icon. */
@RunWith(RobolectricTestRunner.class)
public class AdvertStartupTest {


    @Test
    public void privilegesFollowTheSignInAndAnEndedOneKeepsTheDefaultIcon() throws Exception {
        MockWebServer server = com.solvilix.speak.common.api.service.ExtensiveTestServer.fresh();
        // The only queued answer: one welrotra privilege with an expire_at long past.
        server.enqueue(new MockResponse().setBody(
                "{\"objects\":[{\"type\":\"welrotra\",\"expire_at\":\"2001-01-01T00:00:00+0800\"}]}"));
        // The privileges API keeps the client of its first call, which may be another test's server.
        Field api = UserPrivilegeApi.class.getDeclaredField("instance");
        api.setAccessible(true);
        api.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(BootLoader.getInstance().getModule(AppInitializer.class));
        onlyThisBootsCookieListeners();

        // Removing auth_token starts the privileges request. The saved value appears later, so the
        // next loop polls for it.
        CookieRegistry.notifyCookieRemoved(app, "auth_token");
        // Up to 100 checks 20 ms apart, about 2 seconds.
        for (int i = 0; i < 100 && PrefStore.getString(app, "KEY_DAILY_QUOTE_PRIVILEGES", null) == null; i++) {
            Thread.sleep(20);
        }
        ImageView icon = new ImageView(app);
        DailyQuotePrivilegeHelper.showDailyQuoteIcon(app, icon);
        // getCreatedFromResId gives the drawable resource the icon was set from.
        assertEquals(R.drawable.biz_app_sdk_icon_splash_logo, shadowOf(icon.getDrawable()).getCreatedFromResId());

        CookieRegistry.notifyCookiesReset(app, "example.com");
        // The reset must clear the stored privileges at once, with no wait.
        assertNull(PrefStore.getString(app, "KEY_DAILY_QUOTE_PRIVILEGES", null));
    }

    /**
     * Each boot of the app in this test process registered its cookie listeners, and the registry keeps them all: as in
     * one app process, only the latest of each kind stays, so a sign-in sends one request per listener, not one per
     * earlier test (hundreds of them held the app's IO threads from later tests).
     */
    @SuppressWarnings("unchecked")
    public static void onlyThisBootsCookieListeners() throws Exception {
        Field registered = CookieRegistry.class.getDeclaredField("listeners");
        registered.setAccessible(true);
        List<Object> listeners = (List<Object>) registered.get(null);
        // Keyed by class, a later listener replaces an earlier one of the same class, so the
        // values are the last registered of each class. Listeners of classes A, B, A keep B and
        // the second A.
        Map<Class<?>, Object> latest = new LinkedHashMap<>();
        for (Object listener : listeners) {
            latest.put(listener.getClass(), listener);
        }
        // retainAll edits the registry's own list in place, removing every listener not kept in
        // the map.
        listeners.retainAll(latest.values());
    }
}
