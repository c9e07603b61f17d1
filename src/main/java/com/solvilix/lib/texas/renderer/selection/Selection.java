/*
 * Keeps its own copy of the chosen items, so later changes to the caller's list do not affect it.
 * ParagraphView asks contains for every item it draws, to decide whether to paint the highlight.
 */
package com.solvilix.lib.texas.renderer.selection;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import layout.item.LayoutItem;

/**
 * The items of a paragraph view picked by a long press; the view highlights them until cleared.
 */
public class Selection {

    private final View view;
    private final List<LayoutItem> items = new ArrayList<>();

    public Selection(View view, List<LayoutItem> items) {
        this.view = view;
        this.items.addAll(items);
    }

    public boolean contains(LayoutItem item) {
        return items.contains(item);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** Drops the highlight and redraws the view. */
    public void clear() {
        // The object itself is kept, so isEmpty becomes true and contains fails for every item.
        // The next draw therefore shows no highlight.
        items.clear();
        view.invalidate();
    }
}
