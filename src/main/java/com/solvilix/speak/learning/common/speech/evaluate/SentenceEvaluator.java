/*
 * Turns one line, or several lines joined into one text, into a single scoring take on a
 * SpeechEngineController that is built lazily, and passes the engine's callbacks on to a Listener.
 * start() records which sentence the take belongs to and raises the evaluating flag; the error,
 * result and end callbacks lower it. A result is written into that sentence (score, audio,
 * duration, error ranges) before the listener hears of it. stop() and release() act only on a
 * controller already built, so calling them before any take leaves the engine untouched.
 */
package com.solvilix.speak.learning.common.speech.evaluate;

import android.app.Activity;

import com.solvilix.speak.learning.extensive.practice.speak.SpeechEngineController;
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine;

import java.util.List;

/**
 * Scores a spoken line with the app's speech engine (the extensive course's
 * SpeechEngineController): it records the learner while the text is evaluated and reports the
 * start, the score or the error. One take at a time; its sentence is the current sentence.
 */
public class SentenceEvaluator {

    /** A take's course: it started recording, it was scored, or it failed. */
    public interface Listener {
        void onStart(ThizSentence sentence);

        void onResult(ThizSentence sentence, int score);

        void onError(ThizSentence sentence, String message);
    }

    /** Longest take, ms. */
    private static final long MAX_DURATION_MS = 45_000L;
    /** A word scored below this is an error. */
    private static final int LOW_SCORE = 60;

    private final Activity activity;
    private SpeechEngineController controller;
    /**
     * The sentence of the latest start(); it is kept after the take ends, and the next take
     * replaces it.
     */
    private ThizSentence currentSentence;
    /**
     * Raised by start() and lowered by onError3, onRecognitionResult, onEnd or release(); stop()
     * cancels only while it is raised.
     */
    private boolean evaluating;

    public SentenceEvaluator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Built on first use, so an evaluator that never scores a take never creates an engine; later
     * takes reuse the same controller.
     */
    private SpeechEngineController controller() {
        if (controller == null) {
            controller = new SpeechEngineController(activity);
        }
        return controller;
    }

    public void evaluate(ThizSentence sentence, Listener listener) {
        start(sentence, sentence.content, listener);
    }

    /** The listed lines spoken as one take; the score is the line with sentenceId's (the first if none has it). */
    public void evaluateAll(List<ThizSentence> sentences, int sentenceId, Listener listener) {
        // Example: "Hi." with id 3 and "How are you?" with id 7, with sentenceId 7, give the text
        // "Hi. How are you?" and target the second line. With sentenceId 9, the target stays the
        // first line. An empty list gives an empty text and a null target.
        StringBuilder text = new StringBuilder();
        ThizSentence target = sentences.isEmpty() ? null : sentences.get(0);
        for (ThizSentence sentence : sentences) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(sentence.content);
            if (sentence.id == sentenceId) {
                target = sentence;
            }
        }
        start(target, text.toString(), listener);
    }

    private void start(final ThizSentence sentence, String text, final Listener listener) {
        currentSentence = sentence;
        evaluating = true;
        // Taken before the engine is asked, so durationMs also counts the time before the engine
        // reports the start.
        final long startedAt = System.currentTimeMillis();
        controller().startEvaluation(text, sentence, MAX_DURATION_MS, LOW_SCORE, new ISpeechEngine.Listener() {
            @Override
            public void onStart2(ISpeechEngine engine, ISpeechEngine.RecognitionRequest request) {
                // The sentence may be null here when evaluateAll got an empty list, and the
                // listener is told anyway.
                listener.onStart(sentence);
            }

            @Override
            public void onError3(ISpeechEngine engine, ISpeechEngine.RecognitionRequest request, String message) {
                evaluating = false;
                listener.onError(sentence, message);
            }

            @Override
            public void onRecognitionResult(ISpeechEngine engine, ISpeechEngine.RecognitionRequest request,
                                            ISpeechEngine.SpeechResult result) {
                evaluating = false;
                // With a null sentence nothing is stored, but the listener still gets the score.
                if (sentence != null) {
                    sentence.score = result.getScore();
                    sentence.audio = request.getAudio();
                    sentence.durationMs = System.currentTimeMillis() - startedAt;
                    sentence.errors = result.getErrors();
                }
                listener.onResult(sentence, result.getScore());
            }

            @Override
            public void onEnd(ISpeechEngine engine, ISpeechEngine.RecognitionRequest request) {
                evaluating = false;
            }

            // These callbacks are part of the engine's listener and are deliberately left empty.
            @Override
            public void onReady(ISpeechEngine engine) {
            }

            @Override
            public void onProgress(ISpeechEngine.RecognitionRequest request, long ms) {
            }

            @Override
            public void onPartialResult(ISpeechEngine engine, ISpeechEngine.RecognitionRequest request,
                                        ISpeechEngine.PhraseResult result) {
            }

            @Override
            public void onStop(ISpeechEngine engine, ISpeechEngine.RecognitionRequest request) {
            }

            @Override
            public void onDebugLog(String msg) {
            }
        }, ISpeechEngine.Mode.NORMAL);
    }

    /** Ends the take: the engine scores what was recorded. */
    public void stop() {
        // Without a controller, or outside a take, this does nothing.
        if (controller != null && evaluating) {
            controller.cancel("story stop");
        }
    }

    public boolean isEvaluating() {
        return evaluating;
    }

    public ThizSentence getCurrentSentence() {
        return currentSentence;
    }

    public void release() {
        if (controller != null) {
            controller.releaseEngine();
        }
        // The flag is lowered here directly, whether or not an engine was ever built.
        evaluating = false;
    }
}
