/*
 * Checked IOException subclass that carries only a message.
 */
package com.solvilix.tools.media.network;

import java.io.IOException;

public class SwitchDataSourceException extends IOException {
    public SwitchDataSourceException(String message) {
        super(message);
    }
}
