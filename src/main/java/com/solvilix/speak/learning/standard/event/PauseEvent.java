package com.solvilix.speak.learning.standard.event;


/** Pause the analysis audio (at a sentence when an index is set). */
public class PauseEvent extends SentenceEvent {
}
