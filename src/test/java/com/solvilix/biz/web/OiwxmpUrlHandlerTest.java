/*
 * Feeds oiwxmp links to WebLinkHandler after WebModuleInitializer has run, with the sharing and
 * user services registered in ObjectRegistry as proxies. answering() maps method names to fixed
 * results, wechat() sets whether WeChat counts as installed and records launch arguments, and
 * user() sets the account's bound providers. IO work runs on the calling thread, so one idle of
 * the main looper after a link settles the flow. The tests cover the bind prompt, the launch and
 * two error toasts.
 */
package com.solvilix.biz.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserSocial;
import com.solvilix.biz.common.BizActivityTest;
import com.solvilix.biz.common.utils.WebLinkHandler;
import com.solvilix.biz.sharing.sdk.wechat.WechatCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.registry.ObjectRegistry;
import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import share.api.SharingService;
import user.api.UserApi;

/** Mini program links, handed to the app's link handlers once the web module has started. */
@RunWith(RobolectricTestRunner.class)
public class OiwxmpUrlHandlerTest {
    /**
     * The path parameter is URL-encoded and reaches the launch decoded as "/pages/word".
     */
    private static final String LINK = "https://www.learnapp.example/web/oiwxmp?open_type=0&open_id=gh_1&path=%2Fpages%2Fword";
    /**
     * Login intent handed out by the user service; the bind prompt is checked by its action.
     */
    private final Intent login = new Intent("login");
    private BizActivityTest.Screen screen;

    /**
     * Arguments of every call on the WeChat callback, in call order.
     */
    private final List<Object> launched = new ArrayList<>();

    /** A stand-in of a service interface giving the named methods' answers (args[i] pairs). */
    @SuppressWarnings("unchecked")
    private static <T> T answering(Class<T> type, Object... answers) {
        // answers runs in name, result pairs. The first pair whose name matches the called method
        // supplies its result, and any other method returns null. For example, answering(T, "a",
        // 1, "b", 2) answers b() with 2.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            for (int i = 0; i < answers.length; i += 2) {
                if (answers[i].equals(m.getName())) return answers[i + 1];
            }
            return null;
        });
    }

    private void wechat(boolean installed) {
        WechatCallback share = (WechatCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WechatCallback.class},
                (p, m, a) -> launched.addAll(Arrays.asList(a)));
        // setUp registers an installed WeChat; a test calls wechat(false) to register one reported
        // missing.
        ObjectRegistry.getInstance().register(SharingService.class,
                answering(SharingService.class, "isWechatInstalled", installed, "createWechatShare", share));
    }

    @Before
    public void setUp() {
        // IO-scheduled work runs immediately on the subscribing thread, so the user lookup
        // completes within the link call.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        new WebModuleInitializer().init(RuntimeEnvironment.getApplication());
        wechat(true);
        screen = Robolectric.buildActivity(BizActivityTest.Screen.class).setup().get();
    }

    @After
    public void tearDown() {
        // Resets the hooks so other tests get RxJava's normal schedulers.
        RxJavaHooks.reset();
    }

    /**
     * Registers a user whose bound socials carry the given provider names and whose login intent
     * is the field above.
     */
    private void user(String... providers) {
        UserDetail detail = new UserDetail();
        for (String name : providers) {
            UserSocial social = new UserSocial();
            social.providerName = name;
            detail.socials.add(social);
        }
        ObjectRegistry.getInstance().register(UserApi.class,
                answering(UserApi.class, "getUserDetail", Observable.just(detail), "createLoginIntent", login));
    }

    private void open(String link) {
        // The handler must take the link. The idle then runs anything it posted to the main
        // thread.
        assertTrue(WebLinkHandler.tryHandleLink(screen, link));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void userWithoutWechatIsAskedToBindItFirst() {
        user("phone");
        open(LINK);
        // A user bound only by phone gets no launch but a dialog, whose positive button starts the
        // login intent.
        assertTrue(launched.isEmpty());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("login", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void wechatBoundUserHasTheMiniProgramOpened() {
        user("wechat");
        open(LINK);
        // The callback receives the id, the open type as an int and the decoded path.
        assertEquals(Arrays.asList("gh_1", 0, "/pages/word"), launched);
    }

    @Test
    public void missingWechatAppAndBadLinksAreToldToTheUser() {
        wechat(false);
        // With WeChat reported missing, the user is told to install it.
        open(LINK + "&bind_wechat=false");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // A link with no query is still taken, but it is reported to the user as a parameter
        // error.
        open("https://www.learnapp.example/web/oiwxmp");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("跳转小程序的参数错误"));
    }
}
