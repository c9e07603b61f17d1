/*
 * Runs against the app that Robolectric boots, so each test inspects shared state the boot filled:
 * BootLoader's modules, ObjectRegistry, WebLinkHandler's static handler list, HostEnv's response
 * handlers and CookieRegistry's listeners. A refused request is fed straight to the last
 * SBRespHandler. Cookie reset and removal are announced through CookieRegistry with either this
 * process's name or another one. The app's reactions are read from the shadowed broadcasts, toasts
 * and started activities. Two pieces of private static state are reached by reflection: the
 * handler list and the cached UserPrivilegeApi instance.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solvilix.base.http.resp.v3.HostEnv;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.biz.common.utils.WebLinkHandler;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.kit.BayUtilMisc;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.web.SpeakNativeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import api.UserPrivilegeApi;
import app.login.LoginNavigator;
import app.registry.ObjectRegistry;
import cookie.CookieRegistry;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import startup.advert.AdvertStartupTest;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's own set-up as the boot runs it (Realm.init gives the Realm stand-in its folder: a
 * configuration builds only after it), its answer to a refused request, and its hooks on a change of the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    /**
     * Makes a User with only userIdStr set, which the refusal test saves so that there is a
     * signed-in user to sign out.
     */
    private static User user(String id) {
        User user = new User();
        user.userIdStr = id;
        return user;
    }

    @Test
    public void theBootRunsItsSetUp() {
        assertNotNull(BootLoader.getInstance().getModule(AppInitializer.class));
        assertNotNull(Realm.getInstance(new RealmConfiguration.Builder().build()));
        // LoginNavigator must have been registered in ObjectRegistry by the set-up.
        assertNotNull(ObjectRegistry.getInstance().get(LoginNavigator.class));
        // Its main-process part ran: the process name (not the device's OAID) matched the package.
        boolean speakLinks = false;
        // Any registered handler that is a SpeakNativeListener is enough; the number and order of
        // handlers don't matter.
        for (Object handler : handlers()) {
            speakLinks |= handler instanceof SpeakNativeListener;
        }
        assertTrue(speakLinks);
    }

    /**
     * Reads WebLinkHandler's private static handlers field; get(null) works only because the field
     * is static. A missing field turns into an AssertionError, so the test fails instead of
     * erroring.
     */
    private static List<?> handlers() {
        try {
            Field field = WebLinkHandler.class.getDeclaredField("handlers");
            field.setAccessible(true);
            return (List<?>) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aRefusedRequestSignsTheUserOutAndOpensTheLogin() {
        Application app = RuntimeEnvironment.getApplication();
        UserUtils.saveUser(app, user("u1"));
        List<SBRespHandler> handlers = HostEnv.getSBRespHandlerList();
        // The app's handler is taken to be the last one registered, and on401 must return true for
        // the refusal.
        assertTrue(handlers.get(handlers.size() - 1).on401(null));
        // Idles the main looper, so anything the handler posted there has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserUtils.isLoggedIn(app));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // Nobody signed in: a later refusal opens nothing more.
        handlers.get(handlers.size() - 1).on401(null);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity already consumed the earlier login start, so null here means the
        // second refusal started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSignOutInThisProcessTellsTheWidgetsAndOneElsewhereIsLeft() {
        Application app = RuntimeEnvironment.getApplication();
        // With another process's name the reset must be ignored, so no broadcast yet carries
        // user_unauthorized.
        CookieRegistry.notifyCookiesReset(app, "other:process");
        assertFalse(unauthorizedSent(app));
        // The same reset, under the process name BayUtilMisc reports for this app, must send a
        // broadcast with the user_unauthorized extra set.
        CookieRegistry.notifyCookiesReset(app, BayUtilMisc.getProcessName(app));
        assertTrue(unauthorizedSent(app));
    }

    @Test
    public void aSignInInThisProcessRefreshesTheCheckInWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sign-in also has the daily quote's privileges asked for: a local server answers, so the request
        // holds no IO thread.
        AdvertStartupTest.onlyThisBootsCookieListeners();
        // Every request to the test server gets an empty objects list, whatever its path.
        ExtensiveTestServer.fresh().setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"objects\":[]}");
            }
        });
        // Clears UserPrivilegeApi's cached static instance, so it is built again on next use
        // instead of reusing one made earlier.
        Field api = UserPrivilegeApi.class.getDeclaredField("instance");
        api.setAccessible(true);
        api.set(null, null);
        // Announces the cookie removal from this process. The check-in widget update must appear
        // among all the broadcasts sent so far.
        CookieRegistry.notifyCookieRemoved(app, BayUtilMisc.getProcessName(app));
        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent |= "solvilix.appwidget.action.APPWIDGET_CHECKIN_UPDATE".equals(intent.getAction());
        }
        assertTrue(sent);
    }

    /**
     * True if any broadcast sent so far has user_unauthorized set. getBroadcastIntents holds every
     * broadcast of the test, not just the last one.
     */
    private static boolean unauthorizedSent(Application app) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getBooleanExtra("user_unauthorized", false)) {
                return true;
            }
        }
        return false;
    }
}
