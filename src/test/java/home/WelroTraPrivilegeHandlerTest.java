package home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.speak.R;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import privacy.PrivacyPrefs;
import task.DelayTaskQueue;

/** The mine tab's profile: once the account detail loads, a user with the big-member privilege gets its big-member style. */
@RunWith(RobolectricTestRunner.class)
// The home screen's API services keep the client of their first caller: a sandbox of its own (as HomeActivityTest).
@Config(instrumentedPackages = "home")
public class WelroTraPrivilegeHandlerTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void aPrivilegedUserGetsTheBigMemberStyle() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String body = path.startsWith("/bayuser/user_detail") ? "{\"id\":\"u1\",\"nickname\":\"Ann\"}"
                        : path.startsWith("/welrotra/user_privilege") ? "{}" : null;
                return body == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start();
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyPrefs.setPrivacyNotice(app);
        User user = new User();
        user.userIdStr = "u1";
        UserUtils.saveUser(app, user);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExtensiveReviewService.class),
                Robolectric.buildService(ExtensiveReviewService.class).create().get().onBind(null));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        // The screen's deferred start-up tasks are held (as onDestroy does): the fifth opens a Realm, whose
        // native library is for Android devices, not this JVM.
        Field tasks = HomeActivity.class.getDeclaredField("taskQueue");
        tasks.setAccessible(true);
        ((DelayTaskQueue) tasks.get(controller.get())).release();
        HomeActivity home = controller.start().postCreate(null).resume().visible().get();

        home.findViewById(R.id.ll_mine).performClick();
        // the profile's big-member background (its crown's id is also the home page's member badge's)
        View crown = home.findViewById(R.id.big_member_component_bg);
        for (int i = 0; i < 50 && crown.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, crown.getVisibility());
    }
}
