/*
 * Keeps an expanded flag and maps it to a maxLines limit. Clicks flip the flag, and setContent
 * sets the text together with a starting state.
 */
package com.solvilix.ui.cview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可展开的文本：收起时最多显示 COLLAPSED_LINES 行，点击在展开与收起之间切换
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 4;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The click listener reads the current flag, so each tap toggles relative to the last
        // state set by either a tap or setContent.
        setOnClickListener(v -> setExpanded(!expanded));
    }

    public void setContent(CharSequence content, boolean expanded) {
        setText(content);
        setExpanded(expanded);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Integer.MAX_VALUE lifts the line limit; when collapsed the text is cut to
        // COLLAPSED_LINES lines.
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
