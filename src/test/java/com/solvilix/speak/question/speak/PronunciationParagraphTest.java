/*
 * Checks which words of a PronunciationParagraph are drawn in an error colour. colours builds the
 * paragraph and reads back each element's colour, and the test compares that list in three states:
 * before any error, with the error index at 1, and with it at 0.
 */
package com.solvilix.speak.question.speak;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;
import android.text.TextPaint;

import com.solvilix.lib.texas.renderer.RenderOption;
import com.solvilix.lib.texas.text.Paragraph;
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import draw.BasePracticeFragment;

@RunWith(RobolectricTestRunner.class)
public class PronunciationParagraphTest {

    /**
     * Opaque black as an ARGB int; every paint starts with this colour, so it marks a word whose
     * style sets no colour.
     */
    private static final int PLAIN = 0xFF000000;

    /** The colour each word of the paragraph is drawn in. */
    private static List<Integer> colours(PronunciationParagraph source) {
        Paragraph paragraph = source.createParagraph(new RenderOption());
        List<Integer> out = new ArrayList<>();
        for (Paragraph.Element e : paragraph.getElements()) {
            // Each element gets a new paint preset to PLAIN, so a style that sets no colour reads
            // back as PLAIN and no colour carries over from the previous element.
            BasePracticeFragment paint = new BasePracticeFragment(new TextPaint(Paint.ANTI_ALIAS_FLAG));
            paint.setColor(PLAIN);
            e.getStyle().apply(paint, e.getTag());
            out.add(paint.getPaint().getColor());
        }
        return out;
    }

    @Test
    public void marksTheMisreadPhraseOrTheWholeSentence() {
        PronunciationParagraph source = new PronunciationParagraph("It rained today");
        // "It rained today" yields three elements, one per word, all uncoloured before any error
        // phrase is set.
        assertEquals(List.of(PLAIN, PLAIN, PLAIN), colours(source));

        source.setErrorPhrases(new ArrayList<>(Collections.singletonList(new ISpeechEngine.ErrorPhrase(40, 3, "rained"))));
        source.setErrorIndex(1);
        assertEquals(List.of(PLAIN, 0xFFFF6056, PLAIN), colours(source));

        source.setErrorIndex(0);
        // -40874 is the same int as 0xFFFF6056, so index 0 gives all three words the colour that
        // index 1 gave only to "rained".
        assertEquals(List.of(-40874, -40874, -40874), colours(source));
    }
}
