/*
 * Plain data holder with public fields for one lesson sentence and its marked words.
 */
package com.solvilix.speak.learning.extensive.model;

import java.util.ArrayList;
import java.util.List;

import vocab.VocabExplanationReference;

/**
 * One subtitle sentence of a lesson as the server sends it: its text and translation, its place
 * in the lesson, and its start and end times written "HH:mm:ss,SSS".
 */
public class LessonSentence {

    public String content;

    public String translation;

    public String start;

    public String end;

    public int sequence;

    /** The marked words of the sentence. */
    public List<Vocab> vocabs = new ArrayList<>();

    /** The explanations bound to this sentence after loading, not part of the answer. */
    public transient VocabExplanationReference vocabExplanationReference;

    /** A marked word of a sentence. */
    public static class Vocab {
        public String vocabId;
        public String word;
    }
}
