/*
 * setViewPager fills one horizontal LinearLayout with a tab per adapter page. A tap calls
 * setCurrentItem on the pager, and the pager's page-change callback calls select, which marks one
 * tab selected and redraws. onDraw then underlines that tab when the indicator mode is nonzero.
 * setCustomTabView must come first, because tabs are inflated from its layout and titled through
 * its text view id.
 */
package com.solvilix.biz.misc.cview.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one a page of a ViewPager: a tap shows that page, and the shown page's tab is selected.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The scroll view's only child; tabs sit here indexed by page position.
     */
    private final LinearLayout strip;
    private int tabLayoutId;
    private int tabTextViewId;
    private int indicatorMode;
    private final Paint indicatorPaint = new Paint();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width, so a few weighted tabs still fill it.
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Each tab is inflated from layoutId; its title goes into the TextView textViewId. */
    public void setCustomTabView(int layoutId, int textViewId) {
        tabLayoutId = layoutId;
        tabTextViewId = textViewId;
    }

    /** 0 draws no indicator; any other mode underlines the selected tab. */
    public void setIndicatorMode(int indicatorMode) {
        this.indicatorMode = indicatorMode;
        // A view that will not draw skips onDraw, so clearing the flag for nonzero modes is what
        // lets the underline appear.
        setWillNotDraw(indicatorMode == 0);
        invalidate();
    }

    public void setTabTitle(int position, CharSequence title) {
        // Positions outside the tabs built so far are ignored.
        if (position >= 0 && position < strip.getChildCount()) {
            ((TextView) strip.getChildAt(position).findViewById(tabTextViewId)).setText(title);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorMode == 0) {
            return;
        }
        // Two dp: at density 3.0 the bar is 6px tall, along this view's bottom edge between the
        // selected tab's left and right.
        float height = 2 * getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(Color.parseColor("#FF298E5E"));
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            if (tab.isSelected()) {
                canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
            }
        }
    }

    public void setViewPager(final ViewPager pager) {
        strip.removeAllViews();
        // The pager must already have an adapter; its count and titles are read only here.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, strip, false);
            ((TextView) tab.findViewById(tabTextViewId)).setText(pager.getAdapter().getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the strip.
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the page already showing, since onPageSelected fires only on later changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }
}
