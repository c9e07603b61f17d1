/*
 * Exercises ShanYanService's static state. A login before init reports code 1 at once. init
 * records the secret and sets isInitialized, but isInitSuccess stays false. A later login, with no
 * carrier gateway answering, fails exactly once. Results go into a shared list in the order
 * callbacks arrive, and cancelling a verify reports code 3 straight to that request's callback.
 */
package com.solvilix.biz.shanyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import auth.AuthRequest;
import bind.BindCallback;
import bind.BindRequest;
import verify.VerifyCallback;
import verify.VerifyRequest;

@RunWith(RobolectricTestRunner.class)
public class ShanYanServiceTest {

    /**
     * One string per callback, code and message joined by a space, so a repeated failure report
     * would show up as a second element.
     */
    private final List<String> results = new ArrayList<>();

    private final BindCallback bindCallback = new BindCallback() {
        @Override
        public void onPageOpened(BindRequest request) {
            results.add("opened");
        }

        @Override
        public void onSuccess(BindRequest request, String token) {
            results.add("token " + token);
        }

        @Override
        public void onFailure(AuthRequest request, int code, String message) {
            results.add(code + " " + message);
        }
    };

    @Test
    public void oneKeyBindingNeedsInitAndFailsOnceWhenNoCarrierGatewayAnswers() {
        Context context = RuntimeEnvironment.getApplication();
        BindRequest request = new BindRequest(context, null, null, true, bindCallback);
        ShanYanService.login(request);
        // remove(0) both checks and empties the list, so the final toString sees only what the
        // second login reported.
        assertEquals("1 未初始化sdk", results.remove(0));

        ShanYanService.init(context, "key", "secret");
        assertTrue(ShanYanService.isInitialized());
        // The two flags differ after init: isInitialized is already true, while isInitSuccess is
        // still false in this test.
        assertFalse(ShanYanService.isInitSuccess());
        assertEquals("secret", ShanYanService.getSecret());

        ShanYanService.login(request);
        // Six seconds of looper time runs past the 5 second timeout, so a late timeout report
        // would land in the list before the assert.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // the page reports it could not open; the 5 second timeout is dropped, not reported again
        assertEquals("[1 服务不可用]", results.toString());
    }

    @Test
    public void cancellingAVerifyReportsCodeThree() {
        final List<String> codes = new ArrayList<>();
        VerifyRequest request = new VerifyRequest(RuntimeEnvironment.getApplication(), null, null, false,
                new VerifyCallback() {
                    @Override
                    public void onPageOpened(VerifyRequest request) {
                    }

                    @Override
                    public void onSuccess(VerifyRequest request, String token) {
                    }

                    @Override
                    public void onFailure(AuthRequest request, int code, String message) {
                        codes.add(code + " " + message);
                    }
                });
        // No page was opened for this request, yet the cancel still reports to its callback, and
        // does so synchronously, since the list is read right after.
        ShanYanService.cancelVerify(request);
        assertEquals("[3 主动取消验证]", codes.toString());
    }
}
