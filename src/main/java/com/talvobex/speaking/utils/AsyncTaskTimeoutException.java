/*
 * Checked exception that carries only a message string.
 */
package com.talvobex.speaking.utils;

public class AsyncTaskTimeoutException extends Exception {

    public AsyncTaskTimeoutException(String message) {
        super(message);
    }

}
