/*
 * Exercises the notifier's registered callbacks, logging each lambda call as a string in seen. A
 * verify callback must hear only its first result. A skip result maps to canceled for a verify
 * callback but to skip for a bind callback. The registration methods are Kotlin internal, so Java
 * calls them by their module-suffixed names.
 */
package com.solvilix.sdk.fly.verify;

import static org.junit.Assert.assertEquals;

import com.solvilix.sdk.fly.verify.ui.FenveLixResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class FenveLixNotifierTest {

    private final List<String> seen = new ArrayList<>();

    /**
     * Each lambda logs its event together with its arguments, so seen shows which handler ran and
     * with what values.
     */
    private FenveLixNotifier.VerifyCallback verifyCallback() {
        return new FenveLixNotifier.VerifyCallback(
                (code, msg) -> add("preVerifyFailed"),
                (opToken, operator, token) -> add("success " + opToken + " " + operator + " " + token),
                (code, msg) -> add("failed " + code + " " + msg),
                () -> add("canceled"),
                () -> add("other"));
    }

    private Unit add(String s) {
        seen.add(s);
        return Unit.INSTANCE;
    }

    @Test
    public void aVerifyCallbackHearsOneResultOnly() {
        FenveLixNotifier.INSTANCE.registerVerifyCallback$main(verifyCallback());

        FenveLixNotifier.INSTANCE.notifyVerifyResult(new FenveLixResult.Success("op", "CMCC", "tk"));
        // This failure comes after the success, and seen must hold the success alone, so the
        // notifier ignores it.
        FenveLixNotifier.INSTANCE.notifyVerifyResult(new FenveLixResult.Failed(3, "late"));

        assertEquals(List.of("success op CMCC tk"), seen);
    }

    @Test
    public void skipEndsAVerifyAsACancelButABindAsASkip() {
        FenveLixNotifier.INSTANCE.registerVerifyCallback$main(verifyCallback());
        // VerifyCallback has no skip handler, so a skip reaches it as canceled.
        FenveLixNotifier.INSTANCE.notifyVerifyResult(FenveLixResult.Skip.INSTANCE);
        FenveLixNotifier.INSTANCE.registerBindPhoneCallback$main(new FenveLixNotifier.BindPhoneCallback(
                (code, msg) -> add("preVerifyFailed"),
                (opToken, operator, token) -> add("success"),
                (code, msg) -> add("failed"),
                () -> add("canceled"),
                () -> add("other"),
                () -> add("skip")));
        // BindPhoneCallback has its own skip handler, so the same result is reported as skip.
        FenveLixNotifier.INSTANCE.notifyBindPhoneResult(FenveLixResult.Skip.INSTANCE);

        assertEquals(List.of("canceled", "skip"), seen);
    }
}
