/*
 * Unchecked, so it passes through code that declares no exceptions. It keeps only a message and a
 * cause.
 */
package com.solvilix.biz.web;

/**
 * A web page handler class could not be made (no (WebViewHost) constructor, or it threw).
 */
public class WebViewHandlerException extends RuntimeException {

    public WebViewHandlerException(String message, Throwable cause) {
        super(message, cause);
    }
}
