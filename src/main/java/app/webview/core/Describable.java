/*
 * Supplies a text description, as passed for request errors to a WebView2 client.
 */
package app.webview.core;

public interface Describable {
    CharSequence getDescription();
}
