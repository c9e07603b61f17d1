/*
 * Builds a SpeechEvent of six WordResults in which only the first was spoken, runs
 * SpeechRules.markWeakWords on it, and writes each word's correct flag as + or - so the whole
 * result can be compared as one string.
 */
package com.solvilix.speak.learning.standard.data.speech;

import static org.junit.Assert.assertEquals;

import com.solvilix.speak.learning.common.speech.SpeechResult.WordResult;
import com.solvilix.speak.learning.standard.event.SpeechEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The review's scoring rule: a missed weak word counts as spoken when a word beside it was. */
@RunWith(RobolectricTestRunner.class)
public class SpeechRulesTest {

    @Test
    public void aMissedWeakWordBesideASpokenWordCountsAndOtherMissesStay() {
        List<WordResult> words = new ArrayList<>();
        String[] text = {"I", "AM", "happy", "to", "the", "end"};
        boolean[] spoken = {true, false, false, false, false, false};
        // The two arrays are paired by index, giving each word its text and spoken flag.
        for (int i = 0; i < text.length; i++) {
            WordResult word = new WordResult();
            word.word = text[i];
            word.correct = spoken[i];
            words.add(word);
        }
        SpeechEvent event = new SpeechEvent(1, words, words.size());

        // Changes the correct flags on the event's own words, which the loop below reads back.
        SpeechRules.markWeakWords(event);

        StringBuilder marks = new StringBuilder();
        for (WordResult word : event.getWords()) {
            marks.append(word.correct ? '+' : '-');
        }
        // "AM" (weak, any case) follows the spoken "I"; "happy" is no weak word; "to" and "the" have
        // only missed neighbours.
        assertEquals("++----", marks.toString());
    }
}
