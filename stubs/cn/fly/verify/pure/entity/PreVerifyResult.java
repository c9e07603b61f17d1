// Stand-in for the FenveLix one-tap phone verification SDK (not served by any registry): the masked number and
// the carrier's texts a pre-verify gives.
package cn.fly.verify.pure.entity;

public class PreVerifyResult {
    public static class UiElement {
        public final String slogan;
        public final String privacyName;
        public final String privacyUrl;

        public UiElement(String slogan, String privacyName, String privacyUrl) {
            this.slogan = slogan;
            this.privacyName = privacyName;
            this.privacyUrl = privacyUrl;
        }
    }

    public final String securityPhone;
    public final String operator;
    public final UiElement uiElement;

    public PreVerifyResult(String securityPhone, String operator, UiElement uiElement) {
        this.securityPhone = securityPhone;
        this.operator = operator;
        this.uiElement = uiElement;
    }
}
