/*
 * Unchecked exception that carries only a message and a cause.
 */
package com.solvilix.tools.media.exception;

public class NetworkException extends RuntimeException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

}
