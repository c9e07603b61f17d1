/*
 * Holds no state of its own; WordResult is a plain mutable pair, filled field by field, whose
 * correct flag defaults to false.
 */
package com.solvilix.speak.learning.common.speech;

/**
 * Written from its users (standard.event.SpeechEvent, standard.data.speech.SpeechRules): a
 * recognition result's words, each the word and whether it was spoken right.
 */
public class SpeechResult {

    public static class WordResult {
        public String word;
        public boolean correct;
    }
}
