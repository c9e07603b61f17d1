/*
 * A View that justifies and draws text through TextLayout, taking its content from one of three
 * sources: a plain string, ContentElement items or Element spans. Each content setter replaces its
 * own source and empties the other two, then asks for a new layout. onMeasure chooses the first
 * non-empty source, lays it out at the padded width and sums the line heights. onDraw walks the
 * same lines from top to bottom. When search is enabled, a touch-down finds the element under the
 * finger and the matching touch-up reports it to SearchInfoListener as a SearchInfo.
 */
package com.solvilix.speak.common.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import textelement.ContentElement;

import item.Item;
import item.TextItem;

import element.BlockElement;
import element.Element;
import element.Line;
import element.TextElement;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SimpleJustifyTextView extends View {
    private Paint paint;
    private float baseline;
    private TextLayout layout;

    private float textSize;
    private int textColor;
    private float lineSpacing;

    private String text;
    private List<Element> spans = new ArrayList<>();
    private List<ContentElement> elements = new ArrayList<>();
    private boolean bold = false;
    private boolean enableSearchText = false;

    private String searchText; // 当前点击
    private Element searchSpan;
    private int searchType;
    private SearchInfoListener searchInfoListener;

    /**
     * With this constructor textSize, textColor and lineSpacing keep their zero defaults. The
     * paint's size is therefore 0 until setTextSize is called, and its color is never set, because
     * 0 equals Color.TRANSPARENT.
     */
    public SimpleJustifyTextView(Context context) {
        super(context);
        MethodTrace.enter(750);
        init(context);
        MethodTrace.exit(750);
    }

    public SimpleJustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(751);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleJustifyTextView);
        try {
            // Styleable indices 2, 1 and 0 supply size, color and spacing, with defaults of 14,
            // transparent and 0.
            textSize = ta.getDimension(2, 14);
            textColor = ta.getColor(1, Color.TRANSPARENT);
            lineSpacing = ta.getDimension(0, 0);
        } catch (Exception e) {
            ta.recycle();
        }
        init(context);
        MethodTrace.exit(751);
    }

    private void init(Context context) {
        MethodTrace.enter(752);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // Transparent means no color attribute was given, so the paint's own color is kept rather
        // than making the text invisible.
        if (textColor != Color.TRANSPARENT) {
            paint.setColor(textColor);
        }

        layout = new TextLayout(context, paint);
        layout.setListener(new TextLayout.ItemRequest() {
            {
                MethodTrace.enter(748);
                MethodTrace.exit(748);
            }

            @Override
            public void onLayoutChanged() {
                MethodTrace.enter(749);
                // The layout reports its own changes through this callback, and the view redraws
                // to show them.
                invalidate();
                MethodTrace.exit(749);
            }
        });
        layout.setLineSpacing(lineSpacing);

        // The descent is the distance below the baseline, so this value is negative. onDraw starts
        // its y at that offset.
        baseline = -paint.getFontMetrics().descent;
        MethodTrace.exit(752);
    }

    public void setContentElements(List<ContentElement> elts) {
        MethodTrace.enter(753);
        // A null list keeps the previous elements, yet text and spans are still cleared, so the
        // old elements stay the active source.
        if (elts != null) {
            elements.clear();
            elements.addAll(elts);
        }
        text = "";
        spans.clear();
        requestLayout();
        invalidate();
        MethodTrace.exit(753);
    }

    public void setContentSpans(List<Element> s) {
        MethodTrace.enter(754);
        if (s != null) {
            spans.clear();
            spans.addAll(s);
        }

        text = "";
        elements.clear();
        requestLayout();
        invalidate();
        MethodTrace.exit(754);
    }

    public void setContent(String content) {
        MethodTrace.enter(755);
        if (content != null) {
            text = content;
        }

        spans.clear();
        elements.clear();
        requestLayout();
        invalidate();
        MethodTrace.exit(755);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(756);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width minus the horizontal padding is the wrap width; for example, 300 with 16 padding
        // on each side gives 268.
        width = resolveSize(width, widthMeasureSpec);

        if (layout != null) {
            layout.setWidth(width - getPaddingLeft() - getPaddingRight());
        }

        // Only one source is laid out; if all are empty, the empty span list is laid out so no
        // lines from the previous layout remain.
        if (StringUtils.isNotEmpty(text)) {
            layout.setText(text, bold);
        } else if (elements != null && !elements.isEmpty()) {
            layout.setElements(elements);
        } else {
            layout.setSpans(spans);
        }

        int height = 0;
        // Height is the sum of the line heights plus the vertical padding; for example, lines of
        // 40, 40 and 38 with 8 padding top and bottom give 134.
        for (Line l : layout.getLines()) {
            height += l.getHeight();
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
        MethodTrace.exit(756);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(757);
        super.onDraw(canvas);

        // Each line is drawn between h and h plus its height, from the left padding to the
        // measured width minus the right padding.
        int h = (int) baseline;
        for (Line l : layout.getLines()) {
            l.draw(canvas, paint, h, getPaddingLeft(), h + l.getHeight(), getMeasuredWidth() - getPaddingRight());
            h += l.getHeight();
        }

        MethodTrace.exit(757);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(758);

        if (!enableSearchText) {
            boolean bResult = super.onTouchEvent(event);
            MethodTrace.exit(758);
            return bResult;
        }

        // All events are consumed by returning true, which keeps the up event of a gesture coming
        // after its down. Move and cancel events are ignored.
        final int action = MotionEventCompat.getActionMasked(event);
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                searchAt(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // searchType -1 means the last down event hit nothing reportable.
                if (enableSearchText && searchType != -1 && searchInfoListener != null) {
                    SearchInfo info = new SearchInfo();
                    info.setType(searchType);
                    // Type 2 reports only the text, even though searchAt also stored the span;
                    // type 1 reports the block element.
                    if (searchType == 2) {
                        info.setText(searchText);
                    } else if (searchType == 1) {
                        info.setSpan(searchSpan);
                    }
                    searchInfoListener.onSearchInfo(info);
                }
                break;
        }

        MethodTrace.exit(758);
        return true;
    }

    private void searchAt(float x, float y) {
        MethodTrace.enter(759);
        // Clears the previous hit so that a miss leaves searchType at -1.
        searchText = "";
        searchSpan = null;
        searchType = -1;

        int top = 0;
        List<Line> lines = layout.getLines();
        for (int i = 0; i < lines.size(); i++) {
            Line l = lines.get(i);
            // Rows are stacked by l.length and the bounds are inclusive, so a y on a boundary
            // matches both lines; the later line can overwrite the hit.
            if ((int) y >= top && (int) y <= top + l.length) {
                // Element x positions start at 0 and ignore the left padding.
                int x1 = 0;
                for (Element ee : l.elements) {
                    if (x >= x1 && x <= x1 + ee.getWidth()) {
                        if (ee instanceof TextElement) {
                            if (!enableSearchText) {
                                MethodTrace.exit(759);
                                return;
                            }

                            TextElement te = (TextElement) ee;
                            searchSpan = ee;

                            // The first TextItem supplies the text. If there is none, searchType
                            // keeps its earlier value while searchSpan still points at this
                            // element.
                            for (final Item item : te.items) {
                                if (item instanceof TextItem) {
                                    searchType = 2;
                                    searchText = item.getText();
                                    break;
                                }
                            }

                            // a hit text element ends the scan of this line
                            break;
                        } else if (ee instanceof BlockElement) {
                            // Unlike a text hit, a block hit does not stop the scan, so a later
                            // overlapping element can replace it.
                            searchType = 1;
                            searchSpan = ee;
                        }
                    }
                    // Each step adds the element width plus the line spacing; for example, widths
                    // 30 and 50 with spacing 4 give ranges [0,30] and [34,84].
                    x1 = (int) (x1 + (ee.getWidth() + l.getSpacing()));
                }
            }
            // The loop keeps going after a hit, so later lines are still checked.
            top += l.length;
        }
        MethodTrace.exit(759);
    }

    public void setLineSpacing(float lineSpacing) {
        MethodTrace.enter(760);
        this.lineSpacing = lineSpacing;
        // The value is stored and forwarded to the layout; nothing here requests a new measure.
        layout.setLineSpacing(lineSpacing);
        MethodTrace.exit(760);
    }

    public void setTextSize(float textSize) {
        MethodTrace.enter(761);
        this.textSize = textSize;
        // Only the paint is changed; the baseline keeps the descent computed in init.
        paint.setTextSize(textSize);
        MethodTrace.exit(761);
    }

    public void setTextColor(int textColor) {
        MethodTrace.enter(762);
        this.textColor = textColor;
        paint.setColor(this.textColor);

        // Recolors the text elements in the lines already laid out, so the change shows on the
        // next draw without a new layout.
        for (Line line:layout.getLines()) {
            for (Element ee:line.elements) {
                if (ee instanceof TextElement) {
                    ((TextElement)ee).setColor(this.textColor);
                }
            }
        }

        invalidate();
        MethodTrace.exit(762);
    }

    public int getTextColor() {
        MethodTrace.enter(763);
        int i = this.textColor;
        MethodTrace.exit(763);
        return i;
    }

    public void setBold(boolean bold) {
        MethodTrace.enter(764);
        // Takes effect only for the plain string source, because onMeasure passes bold to setText
        // alone.
        this.bold = bold;
        requestLayout();
        invalidate();
        MethodTrace.exit(764);
    }

    public void setEnableSearchText(boolean enable) {
        MethodTrace.enter(765);
        // When false, touches go to the default View handling and searchAt never runs.
        this.enableSearchText = enable;
        MethodTrace.exit(765);
    }

    public void setOnSearchInfoListener(SearchInfoListener searchInfoListener) {
        MethodTrace.enter(766);
        this.searchInfoListener = searchInfoListener;
        MethodTrace.exit(766);
    }

    /**
     * type is -1 for no hit, 1 for a block element in span, and 2 for a text hit in text.
     */
    public static class SearchInfo {
        public int type;
        public Element span;
        public String text;

        public SearchInfo() {
            MethodTrace.enter(782);
            type = -1;
            MethodTrace.exit(782);
        }

        public int getType() {
            MethodTrace.enter(785);
            int i = this.type;
            MethodTrace.exit(785);
            return i;
        }

        public void setSpan(Element span) {
            MethodTrace.enter(788);
            this.span = span;
            MethodTrace.exit(788);
        }

        public void setType(int type) {
            MethodTrace.enter(786);
            this.type = type;
            MethodTrace.exit(786);
        }

        public void setText(String text) {
            MethodTrace.enter(784);
            this.text = text;
            MethodTrace.exit(784);
        }
    }

    /**
     * Called on touch-up after a down event that found a hit, but only while search is enabled.
     */
    public interface SearchInfoListener {
        void onSearchInfo(SearchInfo info);
    }
}
