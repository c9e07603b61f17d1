/*
 * Each measure asks the source for a new paragraph at the view's width, breaks its elements into
 * lines, and stores that layout as the paragraph's style. Drawing and hit tests read only this
 * stored layout. One paint is shared by measuring, drawing and every decoration, and resetPaint
 * restores the view's size, colour and typeface before each use. Touches go first to tagged words
 * and then to the paragraph's renderers. The gesture detector turns the remaining touches into
 * clicks, double clicks and long presses.
 */
package com.solvilix.lib.texas.renderer.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.lib.texas.renderer.RenderOption;
import com.solvilix.lib.texas.renderer.Renderer;
import com.solvilix.lib.texas.renderer.RendererContext;
import com.solvilix.lib.texas.renderer.SpanTouchEventHandler;
import com.solvilix.lib.texas.renderer.TouchEvent;
import com.solvilix.lib.texas.renderer.selection.Selection;
import com.solvilix.lib.texas.text.Paragraph;
import com.solvilix.lib.texas.text.layout.StateList;

import java.util.ArrayList;
import java.util.List;

import app.texas.view.ParagraphDecor;
import draw.BasePracticeFragment;
import draw.PlaybackTicker;
import layout.item.BreakMarker;
import layout.item.LayoutItem;
import layout.item.Line;
import layout.item.ParagraphLayout;
import text.measure.Measurer;
import textrender.Decoration;
import textrender.ElementStyle;
import util.Insets;
import util.LayoutCursor;

/**
 * Shows the paragraph its source builds: breaks the elements into lines as wide as the view, draws
 * each element's background, text and foreground and then the paragraph's renderers, and reports
 * taps, double taps and long presses on the elements' tags. A long press on a tag selects it.
 */
public class ParagraphView extends View {

    /**
     * This is the only paint the view uses; the Renderer and PaintMeasurer share it, so every
     * measure or draw must set its state first.
     */
    private final BasePracticeFragment paint = new BasePracticeFragment(new TextPaint(Paint.ANTI_ALIAS_FLAG));
    private final Renderer renderer = new Renderer(paint);
    /**
     * Holds the layout settings passed to the source; its target width is overwritten on every
     * measure.
     */
    private final RenderOption option = new RenderOption();
    /**
     * One context is reused for every item drawn, bound to the current line and item just before
     * their decorations run.
     */
    private final RendererContext rendererContext = new RendererContext();
    /**
     * Passed unchanged to the drawContent call of every item.
     */
    private final StateList states = new StateList();
    private final Measurer measurer = new PaintMeasurer();
    private final GestureDetector gestureDetector;
    /**
     * The size is in pixels, taken from the XML textSize or defaulting to 16 sp. resetPaint
     * applies it before each run is styled.
     */
    private float textSize;
    private int textColor;
    private int selectionColor = 0x4D00C389;
    private ParagraphSource source;
    /**
     * Rebuilt on every measure, and null when there is no source or no width. While it is null,
     * onDraw draws nothing and touches fall through to View's own handling.
     */
    private Paragraph paragraph;
    /**
     * Set by a long press and kept until release. Selection.clear empties it but does not remove
     * it.
     */
    private Selection selection;
    private OnClickedListener onClickedListener;
    private SpanTouchEventHandler spanTouchEventHandler;
    /**
     * The renderer that claimed the last ACTION_DOWN; it receives every later event of that
     * gesture.
     */
    private ParagraphDecor touchOwner;
    /**
     * A value of 0 means there is no minimum height.
     */
    private int minLines;

    public ParagraphView(Context context) {
        this(context, null);
    }

    public ParagraphView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // The default of 16 sp is converted to pixels for the current display, for example 32 px
        // at a scaled density of 2.
        textSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textColor = a.getColor(1, 0xFF333333);
        a.recycle();
        // The detector calls back into the Gestures methods below when onTouchEvent feeds it
        // events.
        gestureDetector = new GestureDetector(context, new Gestures());
    }

    /**
     * Makes the source for the paragraph shown; it is asked again on every layout, so a source
     * that rebuilds on a style change shows the change after the next layout.
     */
    public void setSource(ParagraphSource source) {
        this.source = source;
        // The paragraph is built in onMeasure, so a layout pass is needed before the new source
        // shows anything.
        requestLayout();
        invalidate();
    }

    /** Forgets the source and the paragraph, so the view shows nothing until given a new one. */
    public void release() {
        source = null;
        paragraph = null;
        selection = null;
        touchOwner = null;
        // Only a redraw is requested. The measured size stays until the next layout, which finds
        // no source and measures no text.
        invalidate();
    }

    public void setOnClickedListener(OnClickedListener listener) {
        this.onClickedListener = listener;
    }

    public void setSpanTouchEventHandler(SpanTouchEventHandler handler) {
        this.spanTouchEventHandler = handler;
    }

    /** The items the last long press selected, or null before any long press. */
    @Nullable
    public Selection getSelection() {
        return selection;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // Text size changes where lines break and how tall the view is, so a layout is needed as
        // well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        // Colour does not affect layout, so a redraw is enough.
        invalidate();
    }

    public void setSelectionColor(int color) {
        this.selectionColor = color;
        invalidate();
    }

    /** A copy of the options the view lays out with, to change and hand back to applyRendererOption. */
    public RenderOption createRendererOption() {
        // Text size and colour are not copied, so the copy holds 0 and null. Handing it back
        // unchanged therefore leaves the view's size and colour as they are.
        RenderOption copy = new RenderOption();
        copy.setTargetWidth(option.getTargetWidth());
        copy.setBreakStrategy(option.getBreakStrategy());
        copy.setHyphenFrequency(option.getHyphenFrequency());
        copy.setTypeface(option.getTypeface());
        copy.setSelectionEnabled(option.isSelectionEnabled());
        return copy;
    }

    /**
     * Takes the given options (break strategy, hyphenation, typeface, selection; the text size and
     * colour when they are set) and lays out again.
     */
    public void applyRendererOption(RenderOption newOption) {
        // Target width is not taken from the new option, because onMeasure sets it from the view's
        // width.
        option.setBreakStrategy(newOption.getBreakStrategy());
        option.setHyphenFrequency(newOption.getHyphenFrequency());
        option.setTypeface(newOption.getTypeface());
        option.setSelectionEnabled(newOption.isSelectionEnabled());
        // Zero or less means the size was not set. For example, an option from
        // createRendererOption keeps the current size, while one given setTextSize(context,
        // COMPLEX_UNIT_SP, 18) replaces it.
        if (newOption.getTextSize() > 0) {
            textSize = newOption.getTextSize();
        }
        if (newOption.getTextColor() != null) {
            textColor = newOption.getTextColor();
        }
        requestLayout();
        invalidate();
    }

    /** The view is at least this many lines of its text size high. */
    public void setMinLines(int minLines) {
        this.minLines = minLines;
        // Only the height depends on this, and onMeasure computes it.
        requestLayout();
    }

    /** Draws the paragraph again, its styles and decorations read anew. */
    public void redraw() {
        // No new layout is requested, so the line breaks and sizes stay those of the last measure.
        invalidate();
    }

    @Nullable
    public Paragraph getParagraph() {
        return paragraph;
    }

    /**
     * Restores every paint property a style may change, so a style applied to one run cannot bleed
     * into the next run, decoration or renderer. The typeface comes from option, where null means
     * the default.
     */
    private void resetPaint() {
        TextPaint p = paint.getPaint();
        p.setTextSize(textSize);
        p.setColor(textColor);
        p.setTypeface(option.getTypeface());
        p.setStyle(Paint.Style.FILL);
        p.setUnderlineText(false);
        p.setFakeBoldText(false);
        p.setStrokeWidth(0);
        p.setPathEffect(null);
        p.baselineShift = 0;
    }

    private void applyStyle(ElementStyle style, Object tag) {
        resetPaint();
        if (style != null) {
            // A null style leaves the run in the view's plain text size, colour and typeface.
            style.apply(paint, tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken as given whatever the spec mode, because lines are broken to fit it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Cleared first so that a missing source or a zero width leaves no stale paragraph from an
        // earlier pass.
        paragraph = null;
        if (source != null && width > 0) {
            option.setTargetWidth(width);
            // A new paragraph is requested on every measure, and a single layout may measure more
            // than once.
            paragraph = source.createParagraph(option);
            if (paragraph != null) {
                height = typeset(paragraph, width);
            }
        }
        if (minLines > 0) {
            resetPaint();
            Paint.FontMetrics fm = paint.getPaint().getFontMetrics();
            // Line height is descent minus ascent plus leading, measured with the plain paint. For
            // example, minLines 2 with an 18.75 px line gives ceil(37.5) = 38 px; the typeset
            // height wins if it is larger.
            height = Math.max(height, (int) Math.ceil(minLines * (fm.descent - fm.ascent + fm.leading)));
        }
        // resolveSize then caps the height at the parent's AT_MOST limit or takes its EXACTLY
        // size.
        setMeasuredDimension(width, resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        if (paragraph != null) {
            // Renderers are measured only after the final size is set, so they see the size the
            // view will really have.
            for (ParagraphDecor r : paragraph.getRenderers()) {
                r.measure(paragraph, getMeasuredWidth(), getMeasuredHeight());
            }
        }
    }

    /**
     * Breaks the elements into lines no wider than the view less the paragraph's padding; a run
     * too wide for a line of its own is cut at its last space that fits, else at the last char
     * that fits. Words from the same text keep one space between them. Returns the height.
     */
    private int typeset(Paragraph p, int width) {
        Insets pad = p.getPadding();
        ParagraphLayout layout = ParagraphLayout.obtain();
        layout.setInsets(pad);
        // The line width is kept at least 1 even when the padding is wider than the view.
        float maxWidth = Math.max(1, width - pad.left - pad.right);
        float top = pad.top;
        // x is measured from pad.left, and top advances by the height of each finished line.
        float x = 0;
        List<LayoutItem> lineItems = new ArrayList<>();
        // The element of the last placed item. It is used to decide whether a space separates that
        // item from the next one.
        Paragraph.Element prev = null;
        for (Paragraph.Element e : p.getElements()) {
            CharSequence text = e.getText();
            int s = e.getStart();
            while (s < e.getEnd()) {
                // The style is applied before every attempt, because measuring the previous item
                // restyled the shared paint.
                applyStyle(e.getStyle(), e.getTag());
                TextPaint tp = paint.getPaint();
                float gap = 0;
                // One space of gap is added only when the line already has items and the previous
                // element is the same text object. The previous element must also end before s,
                // with whitespace just before s. For example, elements 0-5 and 6-11 of "hello
                // world" get a space between them. Pieces of a single element get none, because
                // prev.getEnd() is then past s.
                if (!lineItems.isEmpty() && prev != null && prev.getText() == text && prev.getEnd() < s
                        && Character.isWhitespace(text.charAt(s - 1))) {
                    gap = tp.measureText(" ");
                }
                // n counts the characters from s that fit in what is left of the line after the
                // gap.
                int n = tp.breakText(text, s, e.getEnd(), true, maxWidth - x - gap, null);
                if (n < e.getEnd() - s) {
                    // A run that does not fit on a partly filled line moves whole to a new line.
                    // The line is closed, and the loop retries s with x at 0 and no gap.
                    if (!lineItems.isEmpty()) {
                        top = addLine(layout, lineItems, pad.left, top);
                        x = 0;
                        continue;
                    }
                    // On an empty line the run is cut: at least one character is taken, so the
                    // loop always advances, then the cut moves back to just after the last
                    // whitespace in the part that fits. For example, "hello world" at 10 px per
                    // character in 100 px fits 10 characters. The scan finds the space at index 5
                    // and cuts at 6, so "hello " ends this line and "world" starts the next.
                    int cut = s + Math.max(1, n);
                    // k stays above s + 1, so a cut never produces an empty item. With no
                    // whitespace, the cut stays at the last character that fits.
                    for (int k = cut; k > s + 1; k--) {
                        if (Character.isWhitespace(text.charAt(k - 1))) {
                            cut = k;
                            break;
                        }
                    }
                    n = cut - s;
                }
                // Each item covers [s, s + n) of the element's text with the element's style and
                // tag. The element's background and foreground become the item's start and end
                // spans.
                BreakMarker item = BreakMarker.obtain(text, s, s + n, e.getStyle(), e.getTag());
                item.setTag(e.getTag());
                item.setStartSpan(e.getBackground());
                item.setEndSpan(e.getForeground());
                // Measured through PaintMeasurer, which restyles the shared paint.
                item.measure(measurer, null);
                x += gap;
                // Only the horizontal extent of the box is set here; addLine fills in top and
                // bottom once the line height is known.
                item.getStartPadding().set(pad.left + x, 0, pad.left + x + item.getWidth(), 0);
                item.getStartPadding().start = item.getStartPadding().end = pad.left + x;
                x += item.getWidth();
                lineItems.add(item);
                prev = e;
                s += n;
            }
        }
        // The loop closes lines only when they overflow, so the last, partial line is closed here.
        if (!lineItems.isEmpty()) {
            top = addLine(layout, lineItems, pad.left, top);
        }
        // Indices are assigned only after every line exists; onDraw binds them into
        // rendererContext.
        layout.assignIndices();
        // The layout is stored on the paragraph, where onDraw, findItem and spanAround read it.
        p.setStyle(layout);
        // The height is rounded up. For example, lines ending at 57.3 with 8 px of bottom padding
        // give 66.
        return (int) Math.ceil(top + pad.bottom);
    }

    /**
     * The line's height is that of its tallest item, and every item's box gets the line's top and
     * bottom. items is emptied for the next line. The return value is the next line's top; for
     * example, items 20 and 24 px high at top 10 return 34.
     */
    private float addLine(ParagraphLayout layout, List<LayoutItem> items, float left, float top) {
        Line line = Line.obtain();
        float height = 0;
        float right = left;
        for (LayoutItem item : items) {
            height = Math.max(height, item.getHeight());
            // right starts at left, so a line whose items have no width still gets bounds, of zero
            // width.
            right = Math.max(right, item.getStartPadding().right);
        }
        for (LayoutItem item : items) {
            LayoutCursor c = item.getStartPadding();
            c.top = top;
            c.bottom = top + height;
            line.addItem(item);
        }
        LayoutCursor bounds = new LayoutCursor();
        bounds.set(left, top, right, top + height);
        line.setBounds(bounds);
        line.setWidth(right - left);
        line.setHeight(height);
        layout.addLine(line);
        items.clear();
        return top + height;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Read once into a local so the whole pass uses the same paragraph.
        Paragraph p = paragraph;
        // Nothing is drawn until a measure has laid the paragraph out.
        if (p == null || p.getStyle() == null) {
            return;
        }
        PlaybackTicker ticker = renderer.wrap(canvas);
        ParagraphLayout layout = p.getStyle();
        for (int i = 0; i < layout.getLineCount(); i++) {
            Line line = layout.getLine(i);
            LayoutCursor lineBounds = line.getBounds();
            // Holds the largest depth among the line's BreakMarker items. Every item is drawn on
            // one baseline this far above the line's bottom; for example, depths 5 and 7 put the
            // baseline at bottom - 7.
            float depth = 0;
            for (int k = 0; k < line.getLength(); k++) {
                LayoutItem item = line.getTextItem(k);
                if (item instanceof BreakMarker) {
                    depth = Math.max(depth, ((BreakMarker) item).getDepth());
                }
            }
            for (int k = 0; k < line.getLength(); k++) {
                LayoutItem item = line.getTextItem(k);
                LayoutCursor box = item.getStartPadding();
                // Bound before the decorations run, so they can read the current line, item and
                // index.
                rendererContext.bind(line, item, item.getIndex());
                // Each item is drawn in layers, bottom to top: selection highlight, background,
                // content, foreground. Each layer starts from a reset paint.
                if (selection != null && selection.contains(item)) {
                    resetPaint();
                    paint.setColor(selectionColor);
                    ticker.drawRect(box.left, box.top, box.right, box.bottom, paint);
                }
                Decoration background = item.getStartSpan();
                if (background != null) {
                    resetPaint();
                    background.draw(ticker, paint, box, lineBounds, rendererContext);
                }
                resetPaint();
                item.drawContent(ticker, paint, box, item.getEndPadding(), lineBounds.bottom - depth, states);
                Decoration foreground = item.getEndSpan();
                if (foreground != null) {
                    resetPaint();
                    foreground.draw(ticker, paint, box, lineBounds, rendererContext);
                }
            }
        }
        // Renderers draw last, over every line, using the view's full size.
        for (ParagraphDecor r : p.getRenderers()) {
            resetPaint();
            r.render(ticker, paint, p, getWidth(), getHeight(), false);
        }
    }

    /** The item drawn at x, y, or null. */
    @Nullable
    private LayoutItem findItem(float x, float y) {
        // Hit testing uses the boxes from the last typeset, and the first box that contains the
        // point wins. A point in the padding or between lines gives null.
        ParagraphLayout layout = paragraph == null ? null : paragraph.getStyle();
        if (layout == null) {
            return null;
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            Line line = layout.getLine(i);
            for (int k = 0; k < line.getLength(); k++) {
                LayoutItem item = line.getTextItem(k);
                if (item.getStartPadding().contains(x, y)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The pressed item and its neighbours on either side for as long as the span handler's
     * onTouchMove says they belong to the same span.
     */
    private List<LayoutItem> spanAround(LayoutItem pressed) {
        // All items in reading order, so the last item of one line and the first of the next count
        // as neighbours.
        List<LayoutItem> all = new ArrayList<>();
        ParagraphLayout layout = paragraph.getStyle();
        for (int i = 0; i < layout.getLineCount(); i++) {
            Line line = layout.getLine(i);
            for (int k = 0; k < line.getLength(); k++) {
                all.add(line.getTextItem(k));
            }
        }
        // For example, tags [a, b, b, c] with a handler that returns true for equal tags, and the
        // second item pressed, give from 1 and to 2: the two b items.
        int at = all.indexOf(pressed);
        int from = at;
        int to = at;
        // Without a span handler, the span is the pressed item alone.
        if (spanTouchEventHandler != null) {
            while (from > 0 && spanTouchEventHandler.onTouchMove(all.get(from - 1).getTag(), pressed.getTag())) {
                from--;
            }
            while (to < all.size() - 1 && spanTouchEventHandler.onTouchMove(all.get(to + 1).getTag(), pressed.getTag())) {
                to++;
            }
        }
        // subList is a view of this local list; Selection's constructor copies it.
        return all.subList(from, to + 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Paragraph p = paragraph;
        // With nothing laid out, View's own touch handling applies.
        if (p == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Every new gesture starts without an owner.
            touchOwner = null;
            // The texas touch order (ParagraphTouchHandler): a tagged word under the finger comes before
            // the renderers (they get the touches off the words); with neither a span handler nor a
            // click listener to tell, a word's touch is left to the parent.
            LayoutItem item = findItem(event.getX(), event.getY());
            Object tag = item == null ? null : item.getTag();
            if (tag != null) {
                if (spanTouchEventHandler == null && onClickedListener == null) {
                    // Declining ACTION_DOWN means this view receives no further events of the
                    // gesture.
                    return false;
                }
                return gestureDetector.onTouchEvent(event);
            }
            for (ParagraphDecor r : p.getRenderers()) {
                // The first renderer to claim the down owns the gesture, and the renderers after
                // it are not asked.
                if (r.onTouch(event, p, renderer, getWidth(), getHeight())) {
                    touchOwner = r;
                    return true;
                }
            }
        } else if (touchOwner != null) {
            // The owner's return value is ignored, and the view keeps claiming the remaining
            // events of the gesture.
            touchOwner.onTouch(event, p, renderer, getWidth(), getHeight());
            return true;
        }
        // The detector gets downs that no tag or renderer took, and every later event of a gesture
        // without an owner. Because onDown returns true, those downs are claimed.
        return gestureDetector.onTouchEvent(event);
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(@NonNull MotionEvent e) {
            // Returning true makes the detector report the down as handled, so the view keeps
            // receiving the gesture.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
            // This runs only after no second tap followed, so a single tap and a double tap never
            // both fire.
            if (onClickedListener == null) {
                return false;
            }
            LayoutItem item = findItem(e.getX(), e.getY());
            Object tag = item == null ? null : item.getTag();
            TouchEvent event = TouchEvent.of(e);
            // A tag is reported as a span click unless the span handler refuses it in onClick. A
            // refused tag, or a tap away from any tag, becomes a plain click.
            if (tag != null && (spanTouchEventHandler == null || spanTouchEventHandler.onClick(tag))) {
                onClickedListener.onSpanClicked(ParagraphView.this, event, tag);
            } else {
                onClickedListener.onClicked(ParagraphView.this, event);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(@NonNull MotionEvent e) {
            // Double taps are reported anywhere in the view, without looking up an item.
            if (onClickedListener != null) {
                onClickedListener.onDoubleClicked(ParagraphView.this, TouchEvent.of(e));
            }
            return true;
        }

        /**
         * A span whose handler takes the long click itself is not selected or reported; any other
         * tagged item becomes the selection and is reported as a span long click.
         */
        @Override
        public void onLongPress(@NonNull MotionEvent e) {
            LayoutItem item = findItem(e.getX(), e.getY());
            Object tag = item == null ? null : item.getTag();
            TouchEvent event = TouchEvent.of(e);
            if (tag == null) {
                if (onClickedListener != null) {
                    onClickedListener.onLongClicked(ParagraphView.this, event);
                }
                return;
            }
            if (spanTouchEventHandler != null && spanTouchEventHandler.onLongClick(tag, null)) {
                return;
            }
            if (!option.isSelectionEnabled()) {
                if (onClickedListener != null) {
                    onClickedListener.onSpanLongClicked(ParagraphView.this, event, tag);
                }
                return;
            }
            // The selection covers the whole span around the pressed item and replaces any earlier
            // one; invalidate draws its highlight.
            selection = new Selection(ParagraphView.this, spanAround(item));
            invalidate();
            if (onClickedListener != null) {
                onClickedListener.onSpanLongClicked(ParagraphView.this, event, tag);
            }
        }
    }

    /** Measures runs with the view's paint after the run's style is applied. */
    private class PaintMeasurer implements Measurer {
        /**
         * One result object is reused and handed out by every getResult call.
         */
        private final Measurer.MeasureResult result = Measurer.MeasureResult.obtain();
        private final Paint.FontMetrics metrics = new Paint.FontMetrics();

        @Override
        public MeasureResult getResult() {
            return result;
        }

        @Override
        public void measure(CharSequence c, int start, int end, ElementStyle style, Object styleData, MeasureResult out) {
            // After this call the shared paint still holds this run's style, so code that draws or
            // measures next must restyle it.
            applyStyle(style, styleData);
            TextPaint p = paint.getPaint();
            p.getFontMetrics(metrics);
            // Gives the run's width, then its height and descent rounded up. For example, ascent
            // -14.8, descent 3.9 and leading 0 give 19 and 4.
            out.set(p.measureText(c, start, end), (float) Math.ceil(metrics.descent - metrics.ascent + metrics.leading),
                    (float) Math.ceil(metrics.descent));
        }
    }

    /** Builds the paragraph for the width in the option. */
    public abstract static class ParagraphSource {
        /**
         * Called on every onMeasure with the view's width as the target width. Returning null
         * leaves the view without text at that size.
         */
        protected abstract Paragraph createParagraph(RenderOption option);
    }

    /** What taps, double taps and long presses on a paragraph view hit. */
    public interface OnClickedListener {
        void onClicked(ParagraphView paragraphView, TouchEvent event);

        void onSpanClicked(ParagraphView paragraphView, TouchEvent event, Object span);

        void onSpanLongClicked(ParagraphView paragraphView, TouchEvent event, Object span);

        /**
         * Long presses away from any tagged item land here. Like onDoubleClicked, it does nothing
         * by default.
         */
        default void onLongClicked(ParagraphView paragraphView, TouchEvent event) {
        }

        default void onDoubleClicked(ParagraphView paragraphView, TouchEvent event) {
        }
    }
}
