/*
 * A mutable record that SentenceEvaluator writes in place once a take is scored. Until then, score
 * is negative and audio and errors stay null, so callers can test score below 0 for an unscored
 * line.
 */
package com.solvilix.speak.learning.common.speech.evaluate;

/**
 * A line the learner speaks, as the speech evaluator scores it: its id and its text; once scored,
 * its score (-1 before), the take's audio file, how long the take was (ms) and the low-scored ranges.
 */
public class ThizSentence {
    public long id;
    public String content;
    public int score = -1;
    public String audio;
    public long durationMs;
    /** The engine's low-scored ranges of the text, once scored. */
    public java.util.List<com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.ErrorPhrase> errors;

    public ThizSentence(long id, String content) {
        this.id = id;
        this.content = content;
    }
}
