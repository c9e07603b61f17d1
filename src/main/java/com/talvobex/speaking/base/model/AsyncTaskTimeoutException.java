/*
 * Checked exception that carries only a message, with no cause.
 */
package com.talvobex.speaking.base.model;

public class AsyncTaskTimeoutException extends Exception {
    public AsyncTaskTimeoutException(String str) {
        super(str);
    }
}
