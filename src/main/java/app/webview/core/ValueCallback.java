/*
 * Receives one value, such as the result of an asynchronous script evaluation.
 */
package app.webview.core;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
