/*
 * Checks how the word-searching view turns text into tappable words and how taps are handled. Each
 * test builds a view through viewWith, which installs a listener that records tapped words in the
 * shared list before the content is set. It then inspects the spans on the view's text: clickable
 * spans stand for words, and background-color spans stand for marks.
 */
package com.solvilix.bay.biz.wordsearching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordSearchingViewTest {

    /**
     * Collects every word the listener receives. JUnit makes a new test instance for each test, so
     * each test starts with an empty list.
     */
    private final List<String> tapped = new ArrayList<>();

    private WordSearchingView viewWith(String content) {
        WordSearchingView view = new WordSearchingView(RuntimeEnvironment.getApplication());
        view.setOnWordClickListener((v, word) -> tapped.add(word));
        view.setContent(content);
        return view;
    }

    /**
     * The tests index this array, so they rely on the spans coming back in the same order as the
     * words in the text.
     */
    private ClickableSpan[] words(WordSearchingView view) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    /**
     * Counts marks as the number of background-color spans on the whole text.
     */
    private int marks(WordSearchingView view) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), BackgroundColorSpan.class).length;
    }

    @Test
    public void tappingAWordMarksItAndHandsItOnUntilTheMarkIsCleared() {
        WordSearchingView view = viewWith("It's a well-known fact, 42 times.");

        ClickableSpan[] words = words(view);
        // The number "42" gets no span, while the apostrophe and hyphen words each stay one span,
        // so index 2 is "well-known".
        assertEquals(5, words.length); // It's, a, well-known, fact, times
        words[2].onClick(view);

        assertEquals(1, tapped.size());
        assertEquals("well-known", tapped.get(0));
        assertEquals(1, marks(view));

        view.clearSelection();
        assertEquals(0, marks(view));
    }

    @Test
    public void wordsOfAViewMadeUnclickableNeitherMarkNorReachTheListener() {
        WordSearchingView view = viewWith("hello world");
        // The spans are still there after this call, since index 0 exists below, but clicking them
        // neither records a word nor adds a mark.
        view.setWordClickable(false);

        words(view)[0].onClick(view);

        assertTrue(tapped.isEmpty());
        assertEquals(0, marks(view));
    }
}
