package webhost;

/**
 * Gives a web view the page it shows when loading fails; BayWebView takes one through
 * setErrorPageProvider.
 */
public interface ErrorPageProvider {
}
