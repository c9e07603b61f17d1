/*
 * An immutable pair of the callback's code and message. Both checks compare strings with
 * TextUtils.equals, so a null code is neither success nor cancel, and so is any code other than
 * the two named.
 */
package result;

import android.text.TextUtils;

/**
 * The UMS Alipay mini-program pay answer from its callback link: errCode ("0000" paid, "1000" cancelled by the
 * user) and errStr.
 */
public class AliMpResult {

    private final String code;
    private final String message;

    public AliMpResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return TextUtils.equals(code, "0000");
    }

    public boolean isCancel() {
        return TextUtils.equals(code, "1000");
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
