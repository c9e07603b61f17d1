/*
 * Scales span text to 0.8 of the paint's current size. Measuring and drawing both go through
 * updateMeasureState.
 */
package com.talvobex.speaking.biz2.favorites;

import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

import androidx.annotation.NonNull;

/**
 * 将文字缩小为当前字号的 0.8 倍
 */

public class FavoritesSuffixSpan extends AbsoluteSizeSpan {

    public FavoritesSuffixSpan() {
        // 1 无意义，没有包含绝对大小， 直接读取包含相对大小的 size
        super(1);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        updateMeasureState(ds);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint p) {
        // Relative to the incoming size: for example, 20px text becomes 16px.
        p.setTextSize(p.getTextSize() * 0.8f);
    }
}
