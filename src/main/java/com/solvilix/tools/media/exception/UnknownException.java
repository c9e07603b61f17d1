/*
 * Unchecked exception that carries only a message and a cause.
 */
package com.solvilix.tools.media.exception;

public class UnknownException extends RuntimeException {

    public UnknownException(String message, Throwable cause) {
        super(message, cause);
    }

}
