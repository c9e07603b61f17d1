/*
 * An immutable code and message. Success and cancel are exact integer matches, so any other code,
 * such as -1, is neither, and a caller has to handle it separately.
 */
package result;

/**
 * WeChat Pay's answer to a pay request: its errCode (0 paid, -2 cancelled by the user) and errStr.
 */
public class WechatResult {

    private final int code;
    private final String message;

    public WechatResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isCancel() {
        return code == -2;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
