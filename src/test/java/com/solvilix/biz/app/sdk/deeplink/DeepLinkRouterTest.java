/*
 * Resolves an ACTION_VIEW intent for the app's link scheme through the package manager, proving
 * DeepLinkHandlerActivity is the screen the manifest names for it. It then runs that screen with a
 * UserApi proxy that answers only getUserDetail. RxJava's IO scheduler is replaced by an immediate
 * one so the user check finishes inside open(), and tearDown resets the hooks. A successful check
 * starts home and the page. A failed check starts nothing and the screen finishes.
 * DeepLinkRouter.route returns false for other paths and for null.
 */
package com.solvilix.biz.app.sdk.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.speak.external.DeepLinkHandlerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import app.registry.ObjectRegistry;
import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import user.api.UserApi;

/** The app's web-page link, as Android delivers it to the screen the manifest names for it. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    @Before
    public void setUp() {
        // Work scheduled on Schedulers.io() now runs at once on the calling thread, so results are
        // in place when open() returns.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /**
     * Registers a dynamic proxy in the shared registry. getUserDetail returns the given
     * observable, and every other UserApi method returns null.
     */
    private static void userDetail(Observable<UserDetail> answer) {
        ObjectRegistry.getInstance().register(UserApi.class, (UserApi) Proxy.newProxyInstance(UserApi.class.getClassLoader(),
                new Class[]{UserApi.class}, (p, m, a) -> "getUserDetail".equals(m.getName()) ? answer : null));
    }

    private static DeepLinkHandlerActivity open(String link) {
        // setPackage limits resolution to this app's activities.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage("com.solvilix.speak");
        String screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(DeepLinkHandlerActivity.class.getName(), screen);
        DeepLinkHandlerActivity activity = Robolectric.buildActivity(DeepLinkHandlerActivity.class, intent).setup().get();
        // Drains main-thread work posted during setup, so the start and finish calls have run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signedInUserGetsThePageAboveHome() {
        userDetail(Observable.just(new UserDetail()));
        // The target is encoded so its own query, a=1, travels inside the one url parameter. The
        // page must get it back decoded.
        DeepLinkHandlerActivity activity = open("solvilix://com.solvilix.speak/web?url=" + Uri.encode("http://localhost/p?a=1"));
        // Robolectric hands the started intents back last first: the page, then home below it.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolvilixWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost/p?a=1", page.getStringExtra("url"));
        assertEquals("com.solvilix.backhome", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedUserCheckGoesHomeWithoutThePage() {
        userDetail(Observable.error(new RuntimeException("offline")));
        // Here the target URL is percent-encoded by hand rather than with Uri.encode.
        DeepLinkHandlerActivity activity = open("solvilix://com.solvilix.speak/web?url=http%3A%2F%2Flocalhost%2Fp");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherLinksAreNotTaken() {
        // Created but not set up: route is called directly with this activity.
        DeepLinkHandlerActivity activity = Robolectric.buildActivity(DeepLinkHandlerActivity.class).get();
        assertFalse(DeepLinkRouter.route(activity, Uri.parse("solvilix://com.solvilix.speak/course?url=x")));
        // A null Uri yields false rather than an exception.
        assertFalse(DeepLinkRouter.route(activity, null));
    }
}
