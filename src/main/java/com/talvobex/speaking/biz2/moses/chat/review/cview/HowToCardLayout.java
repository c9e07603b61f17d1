/*
 * Vertical LinearLayout whose measured width is forced to the screen width minus twice the width19
 * dimension, whatever width the parent offers. Height is still measured from the parent's spec.
 */
package com.talvobex.speaking.biz2.moses.chat.review.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvobex.speaking.utils.AppContext;

import app.res.ResourceIds;

public class HowToCardLayout extends LinearLayout {
    private final int cardWidth;

    public HowToCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Computed once at construction from the display metrics. With a 1080px screen and a 32px
        // inset, for example, the card is 1016px wide.
        cardWidth = context.getResources().getDisplayMetrics().widthPixels - 2 * AppContext.getDimenPixelSize(ResourceIds.width19);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
