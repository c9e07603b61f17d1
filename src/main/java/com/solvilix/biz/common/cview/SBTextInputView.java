/*
 * A TextInputLayout that builds its own single-line text field, configures it from custom XML
 * attributes, and can switch between a collapsed and an expanded hint. Construction first inflates
 * the field and adds it as a child, and only then reads styling such as color, input type,
 * padding, drawables and hints, because those steps reach the field through getEditText(). Typing
 * clears any shown error, setText switches to the expanded hint, and setEnabled toggles the
 * field's background and, for editable fields, its focus and enabled state.
 */
package com.solvilix.biz.common.cview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solvilix.R;
import com.solvilix.biz.common.cview.handler.HintFocusHandler;

import java.lang.reflect.Proxy;

/**
 * This class is a view containing an {@link EditText} which floats a label above the field when focused. This label will have the display
 * of the hint separated from when they are empty. You can also set {@link #setError(CharSequence)} to show an error message.
 *
 */
public class SBTextInputView extends TextInputLayout {

    /**
     * Read from the hint_collapse attribute whenever no plain hint is set, so it may be null.
     */
    private String collapseHint;
    /**
     * setText switches to this hint once non-empty text arrives, even if the collapsed hint was
     * never applied.
     */
    private String expandHint;
    private Drawable savedBackground; // 保存background属性，在setEnabled的时候使用
    /**
     * Stays false when the view is built without attributes; otherwise the editable attribute
     * decides, defaulting to true.
     */
    private boolean editable = false; // 控制inputText是否可编辑

    public SBTextInputView(Context context) {
        this(context, null);
    }

    public SBTextInputView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SBTextInputView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        applyAttributes(attr, defStyleAttr);
    }

    private void applyAttributes(AttributeSet attr, int defStyleAttr) {
        // Must run first, because it adds the inner field and every step below reads that field
        // through getEditText().
        setupEditText(attr, defStyleAttr);    // 从attr中取出控制EditText的属性
        if (attr != null) {
            EditText editText = getEditText();
            TypedArray array = null;
            try {
                array = getContext().obtainStyledAttributes(attr, R.styleable.SBTextInputView, defStyleAttr, 0);
                // Absent attributes return the -1 sentinel, so the inflated layout's color and
                // input type stay in place.
                int textColor = array.getColor(R.styleable.SBTextInputView_text_color, -1);
                if (textColor != -1) {
                    editText.setTextColor(textColor);
                }
                // attribute inputType
                int inputType = array.getInt(R.styleable.SBTextInputView_input_type, -1);
                if (inputType != -1) {
                    editText.setInputType(inputType);
                }
                // Each side falls back to the field's current padding, so only the sides given in
                // XML change.
                int leftPadding = (int) array.getDimension(R.styleable.SBTextInputView_padding_left, editText.getPaddingLeft());
                int rightPadding = (int) array.getDimension(R.styleable.SBTextInputView_padding_right, editText.getPaddingRight());
                int topPadding = (int) array.getDimension(R.styleable.SBTextInputView_padding_top, editText.getPaddingTop());
                int bottomPadding = (int) array.getDimension(R.styleable.SBTextInputView_padding_bottom, editText.getPaddingBottom());
                editText.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                // draw
                Drawable leftDraw = array.getDrawable(R.styleable.SBTextInputView_left_drawable);
                Drawable rightDraw = array.getDrawable(R.styleable.SBTextInputView_right_drawable);
                // A missing drawable attribute yields null, so drawables from the inflated layout
                // are replaced, and the top and bottom slots are always cleared.
                editText.setCompoundDrawablesWithIntrinsicBounds(leftDraw, null, rightDraw, null);
                // drawable padding
                float compoundDrawapePadding = array.getDimension(R.styleable.SBTextInputView_drawable_padding, -1);
                if (compoundDrawapePadding != -1) {
                    editText.setCompoundDrawablePadding((int) compoundDrawapePadding);
                }
                // The two-hint behavior is installed only when no plain hint exists and both hint
                // strings are non-empty; it starts on the collapsed hint.
                if (TextUtils.isEmpty(this.getHint())) {
                    collapseHint = array.getString(R.styleable.SBTextInputView_hint_collapse);
                    expandHint = array.getString(R.styleable.SBTextInputView_hint_expand);
                    if (!TextUtils.isEmpty(collapseHint) && !TextUtils.isEmpty(expandHint)) {
                        setHint(collapseHint);
                        // A dynamic proxy sends every call on the focus listener interface to
                        // HintFocusHandler, which is given the field's previous listener and both
                        // hint strings.
                        HintFocusHandler hintFocusHandler = new HintFocusHandler(editText.getOnFocusChangeListener(),
                                collapseHint, expandHint, SBTextInputView.this);
                        editText.setOnFocusChangeListener(
                                (View.OnFocusChangeListener) Proxy.newProxyInstance(
                                        getClass().getClassLoader(),
                                        new Class[]{View.OnFocusChangeListener.class},
                                        hintFocusHandler));
                    }

                }
            } finally {
                // The TypedArray is recycled even if reading an attribute throws.
                if (array != null) {
                    array.recycle();
                }
            }
        }
    }

    // 创建内部的EditText并添加到布局中
    private void setupEditText(AttributeSet attr, int defStyleAttr) {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        TextInputEditText editText =
                (TextInputEditText) inflate.inflate(R.layout.biz_text_input_content, this, false);
        if (attr != null) {
            TypedArray array = null;
            try {
                array = getContext().obtainStyledAttributes(attr, R.styleable.SBTextInputView, defStyleAttr, 0);
                editable = array.getBoolean(R.styleable.SBTextInputView_editable, true);
                if (!editable) {
                    // Non-editable fields come from a separate layout, and the first inflated view
                    // is discarded.
                    editText = (TextInputEditText) inflate.inflate(R.layout.biz_text_input_content_editable_false, this, false);
                }
                // Whole pixels are applied in px units, so the size is not scaled by density a
                // second time.
                float textSize = array.getDimensionPixelSize(R.styleable.SBTextInputView_text_size, -1);
                if (textSize != -1) {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            } finally {
                if (array != null)
                    array.recycle();
            }
        }
        editText.setSingleLine(true);
        // An EditText added to a TextInputLayout becomes the view that getEditText() returns.
        addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of inserted characters: typing one letter gives 1 and hides
                // the error, while a pure deletion gives 0 and keeps it.
                if (count != 0) {
                    SBTextInputView.this.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void setText(String text) {
        // Clearing the text does not bring back the collapsed hint.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(expandHint)) {
            setHint(expandHint);
        }
        this.getEditText().setText(text);
    }

    public Editable getText() {
        return this.getEditText().getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        EditText editText = getEditText();
        // The background is captured before it is cleared. If the view is disabled twice, the
        // second call sees null and leaves the saved drawable untouched, so re-enabling restores
        // the original.
        if (editText.getBackground() != null) {
            savedBackground = editText.getBackground();
        }
        if (!enabled) {
            editText.setBackgroundDrawable(null);
        } else {
            editText.setBackgroundDrawable(savedBackground);
        }
        // Only editable fields have their focus and enabled state toggled; non-editable ones keep
        // what their layout set.
        if (editable) {
            editText.setFocusableInTouchMode(enabled);
            editText.setFocusable(enabled);
            editText.setEnabled(enabled);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener goes to the inner field, not to this layout.
        getEditText().setOnClickListener(l);
    }

}
