/*
 * Renders tab items as single TextViews whose color, size, typeface and left icon are chosen by
 * each CourseTab's selected state. createView inflates the item layout, and bindView, which needs
 * a TextView root, reads the tab's private getters. CourseTab holds the values for each state plus
 * a string tag that is set once in its constructor.
 */
package com.solvilix.speak.learning.extensive.course;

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

import com.solvilix.speak.R;
import com.solvilix.ui.cview.tablayout.TabAdapter;

public class CourseTabAdapter extends TabAdapter<CourseTabAdapter.CourseTab> {

    public CourseTabAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.cview_tab_item, parent, false);
    }

    @Override
    protected void bindView(View view, CourseTab tab) {
        TextView itemView = (TextView) view;
        itemView.setTextColor(tab.getTextColor(view.getContext()));
        itemView.setText(tab.getTitle());
        // TextView.setTextSize(float) takes scaled pixels (sp).
        itemView.setTextSize(tab.getTextSize());
        itemView.setTypeface(tab.getTypeface());
        itemView.setCompoundDrawablesWithIntrinsicBounds(tab.getIcon(), null, null, null);
    }

    public static class CourseTab extends TabItem {

        @ColorRes
        private int selectedColorRes = R.color.cview_tab_selected;
        @ColorRes
        private int normalColorRes = R.color.cview_tab_normal;

        /**
         * With these defaults a selected tab is drawn at 24 and an unselected one at 18, because
         * getTextSize reads the two fields the other way round.
         */
        private float selectedTextSize = 18f;
        private float normalTextSize = 24f;

        /**
         * Both typefaces start as Typeface.DEFAULT and both icons as null, so by default selection
         * changes neither the style nor the icon.
         */
        private Typeface normalTypeface = Typeface.DEFAULT;
        private Typeface selectedTypeface = Typeface.DEFAULT;

        private Drawable selectedIcon = null;
        private Drawable normalIcon = null;

        private String tag;

        public CourseTab(CharSequence title, String tag) {
            super(title);
            this.tag = tag;
        }

        @ColorInt
        private int getTextColor(Context context) {
            return ContextCompat.getColor(context, isSelected() ? selectedColorRes : normalColorRes);
        }

        private Drawable getIcon() {
            return isSelected() ? selectedIcon : normalIcon;
        }

        private float getTextSize() {
            // 选中时使用 normalTextSize，未选中时使用 selectedTextSize
            return isSelected() ? normalTextSize : selectedTextSize;
        }

        private Typeface getTypeface() {
            return isSelected() ? selectedTypeface : normalTypeface;
        }

        public String getTag() {
            return tag;
        }

        /**
         * The argument order here is normal then selected, as in setTypefaces, while setTextSizes
         * takes selected first.
         */
        public void setColors(@ColorRes int normalColorRes, @ColorRes int selectedColorRes) {
            this.normalColorRes = normalColorRes;
            this.selectedColorRes = selectedColorRes;
        }

        /**
         * Gives both states the same size, so selection no longer changes the text size.
         */
        public void setTextSizeBoth(float textSize) {
            setTextSizes(textSize, textSize);
        }

        public void setTextSizes(float selectedTextSize, float normalTextSize) {
            this.selectedTextSize = selectedTextSize;
            this.normalTextSize = normalTextSize;
        }

        public void setTypefaces(Typeface normalTypeface, Typeface selectedTypeface) {
            this.normalTypeface = normalTypeface;
            this.selectedTypeface = selectedTypeface;
        }
    }
}
