/*
 * Builds document addresses from one fixed account base path. The service policy getter returns
 * the user agreement's address, so the two always match.
 */
package startup;

/**
 * Addresses of the documents the start-up notice and the account screens link to.
 */
public final class StartupConfig {
    private static final String ACCOUNT_WEB = "https://web.learning.example/account/";

    public static String getUserAgreementUrl() {
        return ACCOUNT_WEB + "agreement";
    }

    /** The service policy is the user agreement. */
    public static String getServicePolicyUrl() {
        return getUserAgreementUrl();
    }
}
