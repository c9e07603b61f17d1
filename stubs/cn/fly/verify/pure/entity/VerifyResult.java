// Stand-in for the FenveLix one-tap phone verification SDK (not served by any registry): the tokens a verify gives.
package cn.fly.verify.pure.entity;

public class VerifyResult {
    public final String opToken;
    public final String operator;
    public final String token;

    public VerifyResult(String opToken, String operator, String token) {
        this.opToken = opToken;
        this.operator = operator;
        this.token = token;
    }
}
