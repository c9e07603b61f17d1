package com.solvilix.speak.home.thiz.event;

/**
 * Posted on the bus when the home screen comes to the front, so the pages refresh their data.
 */
public class SyncEvent {
}
