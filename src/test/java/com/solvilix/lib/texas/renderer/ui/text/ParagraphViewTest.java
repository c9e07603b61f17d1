/*
 * Builds a paragraph view from a fixed sentence, lays it out 160 pixels wide and drives it with
 * synthetic touches. The source tags each word with its own text, except that the words inside
 * characters 22 to 32 share the tag "look it up" and the comma gets no tag. Every element draws a
 * background that records the layout data it is given. The touch handler refuses clicks on "we",
 * and the listener logs clicks, span clicks and long clicks into events in order. boxOf finds a
 * word's box by its tag, and press taps or holds at that box's center.
 */
package com.solvilix.lib.texas.renderer.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import org.robolectric.RuntimeEnvironment;

import com.solvilix.lib.texas.renderer.RenderOption;
import com.solvilix.lib.texas.renderer.RendererContext;
import com.solvilix.lib.texas.renderer.SpanTouchEventHandler;
import com.solvilix.lib.texas.renderer.TouchEvent;
import com.solvilix.lib.texas.text.Paragraph;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import draw.BasePracticeFragment;
import draw.PlaybackTicker;
import layout.item.ParagraphLayout;
import textrender.Decoration;
import util.LayoutCursor;



@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParagraphViewTest {

    /**
     * The layout test expects this sentence to wrap onto more than one line at 160 pixels.
     */
    private static final String TEXT = "take it easy, we will look it up later on";
    private ParagraphView view;
    private final List<String> events = new ArrayList<>();
    /**
     * Collects the layout data passed to each background draw. The draw test finds tags here, so
     * each element's tag reaches its decoration.
     */
    private final List<Object> drawn = new ArrayList<>();

    @Before
    public void setUp() {
        view = new ParagraphView(RuntimeEnvironment.getApplication());
        view.setSource(new ParagraphView.ParagraphSource() {
            @Override
            protected Paragraph createParagraph(RenderOption option) {
                // "look it up" is one span: its three words share a tag text
                return Paragraph.Builder.create(option).appendTokens(TEXT, 0, TEXT.length(), t -> {
                    String word = t.toString();
                    // Worked example: "look" spans 22 to 26, "it" 27 to 29 and "up" 30 to 32, so
                    // all three fall inside the range. The earlier "it" at 5 to 7 falls outside
                    // and keeps its own tag.
                    boolean phrase = t.getStart() >= 22 && t.getEnd() <= 32;
                    return Paragraph.Element.of(t.getText(), t.getStart(), t.getEnd())
                            .tag(word.equals(",") ? null : (phrase ? "look it up" : word))
                            .background(new Decoration() {
                                @Override
                                public void draw(PlaybackTicker canvas, BasePracticeFragment paint, LayoutCursor start,
                                                 LayoutCursor end, RendererContext ctx) {
                                    drawn.add(ctx.getLayoutData());
                                }
                            });
                }).build();
            }
        });
        view.setSpanTouchEventHandler(new SpanTouchEventHandler() {
            @Override
            public boolean onClick(@Nullable Object data) {
                // Only the span tagged "we" is refused; every other tag accepts the click.
                return !"we".equals(data);
            }

            @Override
            public boolean onLongClick(@Nullable Object data1, @Nullable Object data2) {
                return false;
            }

            @Override
            public boolean onTouchMove(@Nullable Object data, @Nullable Object e) {
                // Accepts a move only when both arguments are non-null and equal.
                return data != null && data.equals(e);
            }
        });
        view.setOnClickedListener(new ParagraphView.OnClickedListener() {
            @Override
            public void onClicked(ParagraphView paragraphView, TouchEvent event) {
                events.add("click");
            }

            @Override
            public void onSpanClicked(ParagraphView paragraphView, TouchEvent event, Object span) {
                events.add("span " + span);
            }

            @Override
            public void onSpanLongClicked(ParagraphView paragraphView, TouchEvent event, Object span) {
                events.add("long " + span);
            }
        });
        // The width is exactly 160 and the height unspecified, so the measured height comes from
        // the wrapped lines.
        view.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Scans every line's text items for the first one whose tag equals word, skipping empty items,
     * and returns that item's start-padding box as the touch target. For the phrase, this is the
     * box of "look", the first item tagged "look it up". A tag that no item carries fails the
     * test.
     */
    private LayoutCursor boxOf(String word) {
        ParagraphLayout layout = view.getParagraph().getStyle();
        for (int i = 0; i < layout.getLineCount(); i++) {
            for (int k = 0; k < layout.getLine(i).getLength(); k++) {
                if (layout.getLine(i).getTextItem(k).toString().isEmpty()) continue;
                LayoutCursor c = layout.getLine(i).getTextItem(k).getStartPadding();
                Object tag = layout.getLine(i).getTextItem(k).getTag();
                if (word.equals(tag)) return c;
            }
        }
        throw new AssertionError(word);
    }

    private void press(LayoutCursor at, long holdMs) {
        // The touch lands at the box's center: a box from 40 to 60 gives x = 50.
        float x = (at.left + at.right) / 2, y = (at.top + at.bottom) / 2;
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper runs for holdMs between down and up. A hold longer than the long-press
        // timeout lets its delayed callback fire first; a 10 ms hold does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        view.onTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, x, y, 0));
        // Running past the double-tap timeout keeps two presses from being read as one double tap,
        // and lets events held back until then arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    @Test
    public void wrapsWordsAndReportsTapsOnSpans() {
        ParagraphLayout layout = view.getParagraph().getStyle();
        assertTrue(layout.getLineCount() > 1);
        assertTrue(view.getMeasuredHeight() > 0);
        // Every line's right edge must stay within the 160 pixel width.
        for (int i = 0; i < layout.getLineCount(); i++) {
            LayoutCursor bounds = layout.getLine(i).getBounds();
            assertTrue(bounds.right <= 160);
        }
        // Drawing into a bitmap of the measured size runs every background decoration.
        view.draw(new Canvas(Bitmap.createBitmap(160, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(drawn.contains("easy") && drawn.contains("look it up"));
        press(boxOf("easy"), 10);
        // a span whose handler refuses the click is a plain click
        press(boxOf("we"), 10);
        // Events arrive in press order: the tap on "easy" is a span click and the tap on "we" a
        // plain click.
        assertEquals("span easy", events.get(0));
        assertEquals("click", events.get(1));
    }

    @Test
    public void anEmojiIsCutAsOneToken() {
        // The emoji is one code point stored as two chars, so it must not be split into two
        // tokens.
        String text = "smile \uD83D\uDE00 now";
        List<String> tokens = new ArrayList<>();
        Paragraph.Builder.create(new RenderOption()).appendTokens(text, 0, text.length(), t -> {
            tokens.add(t.toString());
            // build is never called, so only the tokens handed to the callback matter.
            return null;
        });
        assertEquals(Arrays.asList("smile", "\uD83D\uDE00", "now"), tokens);
    }

    @Test
    public void longPressSelectsTheWholeSpanUntilCleared() {
        assertNull(view.getSelection());
        // The hold is 100 ms past the long-press timeout, so the long click fires.
        press(boxOf("later"), ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals("long later", events.get(0));
        // Pressing the box of "look" reports the tag of the whole span.
        press(boxOf("look it up"), ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals("long look it up", events.get(1));
        ParagraphLayout layout = view.getParagraph().getStyle();
        int selected = 0;
        // Counts the text items in the selection. A count of three means the phrase's three words
        // are selected and "later", a separate item, is not, so the second long press replaced the
        // first selection.
        for (int i = 0; i < layout.getLineCount(); i++) {
            for (int k = 0; k < layout.getLine(i).getLength(); k++) {
                if (view.getSelection().contains(layout.getLine(i).getTextItem(k))) selected++;
            }
        }
        assertEquals(3, selected);
        view.getSelection().clear();
        assertTrue(view.getSelection().isEmpty());
        // Neither long press may also produce a plain click.
        assertFalse(events.contains("click"));
    }
}
