/*
 * A plain mutable holder with public fields; finished defaults to false, and millisUntilFinished
 * is in milliseconds.
 */
package com.solvilix.speak.home.thiz.event;

/**
 * A tick of the lesson's timing-off countdown, posted on the bus: the time left, or finished once
 * playback was stopped.
 */
public class CountDownTickEvent {
    public boolean finished;
    public long millisUntilFinished;
}
