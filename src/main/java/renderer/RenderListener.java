/*
 * Two callbacks with no defaults; implementers switch the indicator from the boolean.
 */
package renderer;

/**
 * Drives a view's loading indicator and error state from the player.
 */
public interface RenderListener {

    void onLoading(boolean loading);

    void onError();
}
