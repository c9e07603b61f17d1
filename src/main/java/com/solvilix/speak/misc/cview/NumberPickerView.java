/*
 * Reads npvMinValue and npvMaxValue once, in the constructor, and later changes go through
 * NumberPicker's own setters. A missing attribute defaults to 0, so with neither set the wheel
 * holds the single value 0.
 */
package com.solvilix.speak.misc.cview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.solvilix.speak.R;

/**
 * A number wheel (the platform NumberPicker) whose range is given in the layout
 * (npvMinValue, npvMaxValue).
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerView);
        setMinValue(a.getInt(R.styleable.NumberPickerView_npvMinValue, 0));
        setMaxValue(a.getInt(R.styleable.NumberPickerView_npvMaxValue, 0));
        // A TypedArray must be recycled once it has been read.
        a.recycle();
    }
}
