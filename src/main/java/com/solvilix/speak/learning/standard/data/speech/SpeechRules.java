/*
 * Relaxes word scoring for short function words: a word from a fixed set that was scored wrong is
 * marked correct when a neighbouring word was scored right. The change is made in place on the
 * event's WordResult objects.
 */
package com.solvilix.speak.learning.standard.data.speech;

import android.util.Log;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.learning.common.speech.SpeechResult;
import com.solvilix.speak.learning.common.speech.SpeechResult.WordResult;
import com.solvilix.speak.learning.standard.event.SpeechEvent;

import java.util.HashSet;
import java.util.List;

public class SpeechRules {
    /**
     * Entries are lowercase and lookups lowercase the spoken word, so matching ignores case.
     */
    private static final HashSet<String> WEAK_WORDS;

    static {
        MethodTrace.enter(6469);
        WEAK_WORDS = new HashSet<String>() {{
            MethodTrace.enter(6465);
            add("a");
            add("am");
            add("are");
            add("that");
            add("and");

            add("the");
            add("than");
            add("as");
            add("at");
            add("off");
            add("of");
            add("to");
            add("in");
            MethodTrace.exit(6465);
        }};
        MethodTrace.exit(6469);
    }

    private static void log(String str) {
        MethodTrace.enter(6468);
        Log.d("SpeechRules", str);
        MethodTrace.exit(6468);
    }

    public static void markWeakWords(SpeechEvent event) {
        MethodTrace.enter(6467);
        List<SpeechResult.WordResult> results = event.getWords();
        WordResult previous = null;
        WordResult next = null;
        // The scan runs forward over words it may already have changed, so one fix can carry on.
        // In "look at the" with only "look" correct, "at" is fixed first, then "the" from the
        // now-correct "at". The list must be non-null.
        for (int i = 0; i < results.size(); i++) {
            WordResult result = results.get(i);
            if (result.correct) {
                continue;
            }
            if (WEAK_WORDS.contains(result.word.toLowerCase())) {
                log("is week word");
                previous = i == 0 ? null : results.get(i - 1);
                next = i == results.size() - 1 ? null : results.get(i + 1);
                // && binds tighter than ||, so one correct neighbour on either side is enough.
                if (previous != null && previous.correct ||
                        next != null && next.correct) {
                    log("pos : " + i + " set to correct. context = " + result.word);
                    result.correct = true;
                }
            }
        }
        MethodTrace.exit(6467);
    }

}
