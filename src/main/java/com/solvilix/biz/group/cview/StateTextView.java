/*
 * Text view for selectable tags that centres its text and switches its background and text colours
 * with its selected state. Two instances are equal when their view ids match.
 */
package com.solvilix.biz.group.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.solvilix.biz.R;

public class StateTextView extends TextView {

    private Context context;

    public StateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StateTextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Starts unselected, so the first state update applies the unselected colours.
        setSelected(false);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable state change, including setSelected, so the colours follow the
        // selection.
        if (isSelected()) {
            setBackgroundResource(R.color.biz_group_color_298_green_186_green);
            setTextColor(getResources().getColor(R.color.biz_group_color_fff_white_tfff_white));
        } else {
            setBackgroundResource((R.color.color_base_bg2));
            setTextColor(getResources().getColor(R.color.color_base_text1));
        }
    }

    @Override
    public boolean equals(Object other) {

        if (!(other instanceof StateTextView)) {
            // Other types fall back to the base class's identity-based equality.
            return super.equals(other);
        } else {

            // Views with the same id are equal even when they are different objects.
            return this.getId() == ((StateTextView) other).getId();
        }
    }

    @Override
    public int hashCode() {

        // Hashes the id, so equal views share a hash code.
        return Long.valueOf(getId()).hashCode();
    }
}
