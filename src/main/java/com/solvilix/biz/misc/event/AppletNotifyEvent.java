/*
 * An immutable carrier: the notice name is fixed at construction and read through the public
 * field.
 */
package com.solvilix.biz.misc.event;

/**
 * Posted when an applet's due notice (e.g. "collins.due") has been acted on from its purchase screen.
 */
public class AppletNotifyEvent {

    public final String name;

    public AppletNotifyEvent(String name) {
        this.name = name;
    }
}
