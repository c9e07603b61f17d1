/*
 * Adds the two outcomes of a bind request to the shared auth callback; each is given the request
 * it answers.
 */
package bind;

import auth.AuthCallback;

/**
 * Answers a {@link BindRequest}: its page opened, or the carrier's token for the phone number.
 */
public interface BindCallback extends AuthCallback {
    void onPageOpened(BindRequest request);

    void onSuccess(BindRequest request, String token);
}
