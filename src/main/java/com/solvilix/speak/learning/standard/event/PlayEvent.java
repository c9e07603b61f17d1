package com.solvilix.speak.learning.standard.event;


/** Play the analysis audio (from a sentence when an index is set). */
public class PlayEvent extends SentenceEvent {
}
