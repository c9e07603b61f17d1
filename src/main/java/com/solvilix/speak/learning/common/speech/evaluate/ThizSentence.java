package com.solvilix.speak.learning.common.speech.evaluate;

/**
 * A line the learner speaks, as the speech evaluator scores it: its id and its text; once scored,
 * its score (-1 before), the take's audio file and how long the take was (ms).
 */
public class ThizSentence {
    public long id;
    public String content;
    public int score = -1;
    public String audio;
    public long durationMs;

    public ThizSentence(long id, String content) {
        this.id = id;
        this.content = content;
    }
}
