/*
 * Tab adapter whose tabs are TextViews inflated from cview_tab_item. Each TextTabItem holds a
 * normal and a selected value for color, text size, icon and typeface, and bindView picks one of
 * each pair by the item's selected flag, which TabAdapter sets just before binding. The setters
 * only store values, so a change appears after the row is rebound, for example through
 * notifyDataChanged.
 */
package com.solvilix.ui.cview.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import app.res.ColorIds;
import app.res.LayoutIds;

public class TextTabAdapter extends TabAdapter<TextTabAdapter.TextTabItem> {

    public static class TextTabItem extends TabAdapter.TabItem {
        @ColorRes
        private int selectedColorRes;
        @ColorRes
        private int normalColorRes;
        private float selectedSize;
        private float normalSize;
        private Drawable selectedIcon;
        private Drawable normalIcon;
        private Typeface selectedTypeface;
        private Typeface normalTypeface;

        public TextTabItem(CharSequence title) {
            super(title);
            // Defaults: tab color resources, 18 and 24 for sizes, the default typeface for both
            // states, and no icons.
            selectedColorRes = ColorIds.cview_tab_selected;
            normalColorRes = ColorIds.cview_tab_normal;
            selectedSize = 18;
            normalSize = 24;
            normalTypeface = selectedTypeface = Typeface.DEFAULT;
            selectedIcon = null;
            normalIcon = null;
        }

        @ColorInt
        private int getTextColor(Context context) {
            // The color resource is resolved again on each bind, so it follows the context's
            // current resources.
            return ContextCompat.getColor(context, isSelected() ? selectedColorRes : normalColorRes);
        }

        private Drawable getIcon() {
            return isSelected() ? selectedIcon : normalIcon;
        }

        private float getTextSize() {
            // The size is chosen the opposite way from the color, icon and typeface: a selected
            // tab gets normalSize and an unselected one gets selectedSize, so the defaults give 24
            // when selected and 18 otherwise.
            return isSelected() ? normalSize : selectedSize;
        }

        private Typeface getTypeface() {
            return isSelected() ? selectedTypeface : normalTypeface;
        }

        public void setColorRes(@ColorRes int normalColorRes, @ColorRes int selectedColorRes) {
            this.normalColorRes = normalColorRes;
            this.selectedColorRes = selectedColorRes;
        }

        public void setTextSize(float textSize) {
            setTextSizes(textSize, textSize);
        }

        public void setTextSizes(float selectedTextSize, float normalTextSize) {
            this.selectedSize = selectedTextSize;
            this.normalSize = normalTextSize;
        }

        public void setTypeface(Typeface typeface) {
            setTypefaces(typeface, typeface);
        }

        /**
         * Takes the normal typeface first, while setTextSizes takes the selected size first.
         */
        public void setTypefaces(Typeface normalTypeface, Typeface selectedTypeface) {
            this.normalTypeface = normalTypeface;
            this.selectedTypeface = selectedTypeface;
        }
    }

    public TextTabAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching, so TabAdapter adds it to the tab's root itself; the layout's
        // root view must be a TextView, since bindView casts it.
        return inflater.inflate(LayoutIds.cview_tab_item, parent, false);
    }

    @Override
    protected void bindView(View view, TextTabItem item) {
        TextView textView = (TextView) view;
        textView.setTextColor(item.getTextColor(view.getContext()));
        textView.setText(item.getTitle());
        // TextView.setTextSize(float) takes scaled pixels, so the item sizes are in sp.
        textView.setTextSize(item.getTextSize());
        textView.setTypeface(item.getTypeface());
        Drawable icon = item.getIcon();
        // The icon goes on the left at its intrinsic size; a null icon clears one left over from a
        // recycled view.
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
}
