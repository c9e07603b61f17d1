/*
 * Remote logger that discards every message; it is the manager's default sink.
 */
package com.solvilix.base.http.log;

public class NullRemoteLogger implements IRemoteLogger {

    @Override
    public void log(String tag, String msg) {

    }
}
