// Stand-in for the FenveLix one-tap phone verification SDK (not served by any registry). With no carrier
// gateway to ask, every verify fails as the SDK does when the carrier cannot be reached.
package cn.fly.verify;

import cn.fly.verify.common.callback.OperationCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.pure.entity.VerifyResult;

public class FenveLix {
    public static final int CODE_CARRIER_UNREACHABLE = 6119005;

    public static void verify(OperationCallback<VerifyResult> callback) {
        callback.onFailure(new VerifyException(CODE_CARRIER_UNREACHABLE, "carrier gateway unreachable"));
    }
}
