/*
 * Checks that a PayResp passed to WxApiHandler.onResp reaches the callback set with setCallback as
 * its error code and message; each call is recorded as one string, so both the arguments and the
 * number of calls are asserted.
 */
package app.wxpay;

import static org.junit.Assert.assertEquals;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat's answer to a payment reaches the pay callback with its code and message. */
@RunWith(RobolectricTestRunner.class)
public class WxApiHandlerTest {

    @Test
    public void weChatsAnswerReachesTheCallback() {
        WxApiHandler handler = new WxApiHandler(RuntimeEnvironment.getApplication(), "wx_app");
        List<String> results = new ArrayList<>();
        handler.setCallback((code, message) -> results.add(code + " " + message));
        PayResp cancelled = new PayResp();
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        cancelled.errStr = "cancelled";
        handler.onResp(cancelled);
        // The expected "-2" is ERR_USER_CANCEL as onResp passes it on; a second call would also
        // break the list equality.
        assertEquals(List.of("-2 cancelled"), results);
    }
}
