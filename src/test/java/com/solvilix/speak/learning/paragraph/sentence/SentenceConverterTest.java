/*
 * Runs alignWords twice on one sentence that has three raw words, a separate "." token and the
 * start time "00:01:02,500". The result merges the punctuation into the word before it, moves
 * every time by the sentence start and leaves the input's words unchanged.
 */
package com.solvilix.speak.learning.paragraph.sentence;

import static org.junit.Assert.assertEquals;

import com.solvilix.speak.learning.paragraph.api.ParagraphApi;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The practice page's word timing: tokens paired with spoken words, times made absolute, the shown sentence kept. */
public class SentenceConverterTest {

    @Test
    public void wordsArePairedWithTokensAtAbsoluteTimesInACopy() {
        List<ParagraphApi.Word> raw = Arrays.asList(
                new ParagraphApi.Word(0, 300, "It", null),
                new ParagraphApi.Word(300, 800, "rains", null),
                new ParagraphApi.Word(800, 900, ".", null));
        ParagraphApi.Sentence sentence = new ParagraphApi.Sentence("It rains.", null, "00:01:02,500", null, raw, 1);

        // The second call on the same input shows that the first call did not change it.
        ParagraphApi.Sentence aligned = SentenceConverterKt.alignWords(sentence);
        ParagraphApi.Sentence again = SentenceConverterKt.alignWords(sentence);

        // Three raw words become two, because "." is joined to "rains".
        assertEquals(2, aligned.getRawWords().size());
        // "00:01:02,500" is 62 500 ms, so 300 and 800 become 62 800 and 63 300; the text becomes
        // "rains." and the last field holds the bare word.
        assertEquals(new ParagraphApi.Word(62800, 63300, "rains.", "rains"), aligned.getRawWords().get(1));
        assertEquals(62500, aligned.getRawWords().get(0).getStart());
        // The shown sentence keeps its own words, so aligning it again gives the same times.
        assertEquals(raw, sentence.getRawWords());
        assertEquals(aligned, again);
    }
}
