package com.solvilix.speak.home.thiz.event;

/**
 * Posted on the bus when a home page stops the extensive playback, so the other pages show it
 * stopped.
 */
public class ForceStopEvent {
}
