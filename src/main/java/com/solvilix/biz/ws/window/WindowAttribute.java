/*
 * Plain constants with no data or behaviour of their own.
 */
package com.solvilix.biz.ws.window;

/**
 * State of a floating word window: a collapsed bar, the expanded card, or gone.
 */
public enum WindowAttribute {
    COLLAPSE, EXPAND, DISMISS
}
