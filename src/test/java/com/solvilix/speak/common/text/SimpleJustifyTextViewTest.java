/*
 * Builds a SimpleJustifyTextView in a Robolectric activity and gives it ten words. It lays the
 * view out at a width that fits only a few words, then reads its private TextLayout to check the
 * wrapping. A line ends at the view width once its word widths and gaps are summed, except the
 * last line, which stays short of it. The measured height must equal the line count times one
 * line's height. A down/up pair on the first line's second word must reach the registered
 * SearchInfoListener exactly once.
 */
package com.solvilix.speak.common.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import element.Element;
import element.Line;
import textelement.ArticleElement;
import textelement.ContentElement;
import textelement.HighlightedElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The review pages' text: words wrap into lines that fill the width (the last line keeps plain
 * spaces), and a tap on a word reports that word for the lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleJustifyTextViewTest {

    @Test
    public void wordsFillEachLineButTheLastAndATapReportsTheWordUnderIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleJustifyTextView view = new SimpleJustifyTextView(activity);
        view.setTextSize(20);
        view.setLineSpacing(10);
        List<ContentElement> words = new ArrayList<>();
        String[] text = "one two three four five six seven eight nine ten".split(" ");
        for (int i = 0; i < text.length; i++) {
            // The third word goes in as a HighlightedElement and the rest as ArticleElement, each
            // carrying its index, so both element kinds are laid out together.
            words.add(i == 2 ? new HighlightedElement(text[i], i) : new ArticleElement(text[i], i));
        }
        view.setContentElements(words);
        final List<SimpleJustifyTextView.SearchInfo> reported = new ArrayList<>();
        // Search is switched on before the tap; the listener only collects reports, so their count
        // can be asserted.
        view.setEnableSearchText(true);
        view.setOnSearchInfoListener(new SimpleJustifyTextView.SearchInfoListener() {
            @Override
            public void onSearchInfo(SimpleJustifyTextView.SearchInfo info) {
                reported.add(info);
            }
        });

        // Wide enough for about three words, so the ten words wrap (in any text metrics).
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(20);
        int width = (int) Math.ceil(paint.measureText("three four five"));
        // An exact width with an unspecified height lets the view pick its own height, which the
        // height assertion below compares against.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());

        TextLayout layout = layoutOf(view);
        List<Line> lines = layout.getLines();
        assertTrue("wraps: " + lines.size(), lines.size() > 1);
        int count = 0;
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            count += line.elements.size();
            float right = 0;
            for (Element e : line.elements) {
                right += e.getWidth();
            }
            // A line's right edge is its word widths plus one spacing per gap; for widths 40, 35
            // and 50 with spacing 12.5 that is 125 + 2 × 12.5 = 150.
            right += line.getSpacing() * (line.elements.size() - 1);
            // Single-word lines have no gap to stretch, so only multi-word lines before the last
            // are held to the width, within 1 pixel.
            if (i < lines.size() - 1 && line.elements.size() > 1) {
                assertEquals("line " + i + " ends at the width", width, right, 1f);
            } else if (i == lines.size() - 1) {
                assertTrue("last line is not stretched", right < width);
            }
        }
        assertEquals(text.length, count);
        assertTrue(lines.get(0).getHeight() > 0);
        assertEquals(view.getMeasuredHeight(), lines.size() * lines.get(0).getHeight());

        // A tap in the middle of the first line's second word reports that word.
        Line first = lines.get(0);
        // The first word, one gap, then half the second word puts the point inside "two", whatever
        // the measured widths turn out to be.
        float x = first.elements.get(0).getWidth() + first.getSpacing() + first.elements.get(1).getWidth() / 2f;
        float y = first.getHeight() / 2f;
        tap(view, x, y);

        assertEquals(1, reported.size());
        assertEquals(2, reported.get(0).getType());
        assertEquals("two", reported.get(0).text);
    }

    /**
     * Both events share one down time and one point, with the up 50 ms later, so the view sees a
     * press and a release with no movement.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads the view's private field named layout; if that field is renamed, the test fails with
     * an AssertionError rather than going on with null.
     */
    private static TextLayout layoutOf(SimpleJustifyTextView view) {
        try {
            java.lang.reflect.Field field = SimpleJustifyTextView.class.getDeclaredField("layout");
            field.setAccessible(true);
            return (TextLayout) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
