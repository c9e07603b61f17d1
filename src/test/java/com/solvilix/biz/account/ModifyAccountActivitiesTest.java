/*
 * Exercises the password, nickname, mail and username screens against the AccountTestServer
 * created before each test and stopped after it. open builds a screen, types each value into the
 * matching field, and clicks confirm. Each test then checks the form body the server received and
 * the toast. Because replies and finishing happen on the main thread after the answer arrives, it
 * also waits with awaitMain before checking whether the screen closed.
 */
package com.solvilix.biz.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.solvilix.R;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The account settings screens, opened as the account settings screen opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyAccountActivitiesTest {

    private Application app;
    private AccountTestServer test;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        test = new AccountTestServer(app);
    }

    @After
    public void tearDown() throws Exception {
        test.stop();
    }

    /**
     * ids[i] receives values[i], so values must have at least as many entries as ids. The reply
     * has to be queued before this call, because confirm may send the request at once.
     */
    private <T extends Activity> T open(Class<T> screen, int[] ids, String... values) {
        T activity = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        activity.findViewById(R.id.confirm).performClick();
        return activity;
    }

    @Test
    public void aNewPasswordIsSentNewRepeatCurrentAndTheScreenCloses() throws Exception {
        test.answer("{\"id\":7,\"username\":\"ann\"}");
        final ModifyPwdActivity activity = open(ModifyPwdActivity.class,
                new int[]{R.id.current_password, R.id.new_password, R.id.new_password_again}, "old", "new1", "new1");

        RecordedRequest request = test.server().takeRequest(5, TimeUnit.SECONDS);
        // The password change is a PUT to the account settings path, with the fields in the order
        // new, repeat, current.
        assertEquals("PUT /api/v1/account/setting/ HTTP/1.1", request.getRequestLine());
        assertEquals("password=new1&password_confirmation=new1&current_password=old", request.getBody().readUtf8());
        // The screen finishes only after the reply is handled on the main thread, so this polls
        // for it.
        AccountTestServer.awaitMain(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.biz_account_password_modified), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordsThatDifferSendNothing() {
        // The trailing space in the repeat makes the two passwords differ. They are compared
        // without trimming, so nothing is sent and the screen stays open.
        ModifyPwdActivity activity = open(ModifyPwdActivity.class,
                new int[]{R.id.current_password, R.id.new_password, R.id.new_password_again}, "old", "new1", "new1 ");

        assertEquals("两次密码输入不一致!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, test.server().getRequestCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewNicknameBecomesTheCachedUsersNickname() throws Exception {
        // Caches a user under the old nickname, so the assertion below shows the reply's nickname
        // replacing it.
        User user = new User();
        user.nickname = "Ann";
        UserUtils.saveUser(app, user);
        test.answer("{\"id\":7,\"username\":\"ann\",\"nickname\":\"Annie\"}");
        final ModifyNickNameAcitivity activity = open(ModifyNickNameAcitivity.class, new int[]{R.id.nickname}, "Annie");

        assertEquals("nickname=Annie", test.server().takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        AccountTestServer.awaitMain(activity::isFinishing);
        assertEquals("Annie", UserUtils.getUser(app).nickname);
    }

    @Test
    public void aRefusedMailChangeShowsTheServersMessageAndStaysOpen() throws Exception {
        test.refuse("wrong password");
        final ModifyMailActivity activity = open(ModifyMailActivity.class,
                new int[]{R.id.new_mail, R.id.current_password}, "a@b.example", "pw");

        // For the mail change, the current password comes before the email, and @ is encoded as
        // %40.
        assertEquals("current_password=pw&email=a%40b.example", test.server().takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        AccountTestServer.awaitMain(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast begins with the server's msg from the refusal, and the screen does not close.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("wrong password"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aBlankUsernameIsNotSent() {
        // Two spaces count as blank, so the screen shows the prompt for a new username and sends
        // nothing.
        ModifyUserNameActivity activity = open(ModifyUserNameActivity.class, new int[]{R.id.current_username}, "  ");

        assertEquals("请输入新的用户名", ShadowToast.getTextOfLatestToast());
        assertEquals(0, test.server().getRequestCount());
    }
}
