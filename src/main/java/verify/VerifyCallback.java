/*
 * Adds two results to those of AuthCallback, and both are given the VerifyRequest they belong to.
 */
package verify;

import auth.AuthCallback;

/**
 * Answers a {@link VerifyRequest}: its page opened, or the carrier's token for the phone number.
 */
public interface VerifyCallback extends AuthCallback {
    void onPageOpened(VerifyRequest request);

    void onSuccess(VerifyRequest request, String token);
}
