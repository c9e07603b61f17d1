/*
 * Inspects the base AppInitializer after Robolectric's boot and then ThreadCrashGuard on its own.
 * The cookie check adds one cookie to PersistentCookieStore and expects CookieRegistry's count to
 * rise by exactly one. The crash guard test installs the guard over a recording default handler
 * and counts what the guard passes on. It restores the earlier default handler in finally.
 */
package app.startup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.cookiestore.SBCookie;
import com.solvilix.biz.skeleton.boot.BootLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import app.broadcast.ThreadCrashGuard;
import cookie.CookieRegistry;
import okhttp3.Cookie;

/**
 * The app's base set-up as the boot runs it: the application is held for code without a context,
 * and the cookie registry reads the signed-in cookies from the cookie store each time it is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Test
    public void theBootRunsItAndTheCookieRegistryReadsTheStoreEachTime() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(BootLoader.getInstance().getModule(AppInitializer.class));
        assertSame(app, AppContext.get());

        // The count is taken relative to the current size, because earlier cookies may already be
        // stored.
        int before = CookieRegistry.getCookies().size();
        PersistentCookieStore.getIntance(app).add(URI.create("https://www.example.com/"),
                new SBCookie(new Cookie.Builder().name("auth_token").value("t").domain("example.com").build()));
        assertEquals(before + 1, CookieRegistry.getCookies().size());
    }

    @Test
    public void theCrashGuardDropsOnlyTheFinalizerWatchdogTimeout() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passed = new ArrayList<>();
        try {
            // The guard is installed over this recorder, and every report it does not drop arrives
            // in passed.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed.add(e));
            ThreadCrashGuard.install();
            Thread.UncaughtExceptionHandler guard = Thread.getDefaultUncaughtExceptionHandler();
            // Only the thread's name marks it as the watchdog; the thread is never started.
            Thread watchdog = new Thread("FinalizerWatchdogDaemon");
            // Exactly two of these four reports must reach the recorder. The watchdog's
            // TimeoutException, bare and as a cause, is the kind to drop. An IllegalStateException
            // on the watchdog and a timeout on another thread are not.
            guard.uncaughtException(watchdog, new TimeoutException());
            guard.uncaughtException(watchdog, new RuntimeException(new TimeoutException()));
            guard.uncaughtException(watchdog, new IllegalStateException());
            guard.uncaughtException(new Thread("worker"), new TimeoutException());
            assertEquals(2, passed.size());
        } finally {
            // Puts back the earlier process-wide default handler even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
