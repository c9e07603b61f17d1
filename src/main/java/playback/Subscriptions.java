/*
 * A single-method error listener; RemoteControlCallback extends it with a logging default.
 */
package playback;

/**
 * Told each error that stops playback.
 */
public interface Subscriptions {

    void onError(Throwable error);
}
