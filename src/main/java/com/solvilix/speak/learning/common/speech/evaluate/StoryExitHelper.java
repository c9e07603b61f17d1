/*
 * Keeps one SentenceEvaluator per activity in a WeakHashMap keyed by the activity. Repeated
 * getInstance calls for the same screen therefore return the same evaluator and share its current
 * take.
 */
package com.solvilix.speak.learning.common.speech.evaluate;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/** Holds one speech evaluator for each story screen, so every speech call of the screen shares its take. */
public class StoryExitHelper {

    private static final Map<Activity, StoryExitHelper> HELPERS = new WeakHashMap<>();

    private final SentenceEvaluator evaluator;

    private StoryExitHelper(Activity activity) {
        evaluator = new SentenceEvaluator(activity);
    }

    /**
     * Synchronized, so two threads asking for the same activity at once still create only one
     * helper.
     */
    public static synchronized StoryExitHelper getInstance(Activity activity) {
        StoryExitHelper helper = HELPERS.get(activity);
        if (helper == null) {
            helper = new StoryExitHelper(activity);
            HELPERS.put(activity, helper);
        }
        return helper;
    }

    public SentenceEvaluator getEvaluator() {
        return evaluator;
    }
}
