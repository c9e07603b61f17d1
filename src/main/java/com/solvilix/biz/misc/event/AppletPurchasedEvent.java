/*
 * An immutable pair of int codes set in the constructor; receivers compare them against the codes
 * named in the class comment.
 */
package com.solvilix.biz.misc.event;

/**
 * Posted when an applet is tried or bought: applet 1 collins, 2 roots, 3 affixes; source is where it
 * happened (5 the applet market's screens).
 */
public class AppletPurchasedEvent {

    public final int applet;
    public final int source;

    public AppletPurchasedEvent(int applet, int source) {
        this.applet = applet;
        this.source = source;
    }
}
