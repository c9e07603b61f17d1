/*
 * Single failure hook that receives the failed request itself, along with a code and a message.
 */
package auth;

/**
 * Told when a one-key sign-in request fails: 1 not initialized, timed out or unavailable, 2 sign-in
 * error, 3 cancelled.
 */
public interface AuthCallback {
    void onFailure(AuthRequest request, int code, String message);
}
