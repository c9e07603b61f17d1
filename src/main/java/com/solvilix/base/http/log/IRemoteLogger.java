/*
 * Contract for sending a tagged message to a remote log sink.
 */
package com.solvilix.base.http.log;

public interface IRemoteLogger {

    void log(String tag, String msg);

}
