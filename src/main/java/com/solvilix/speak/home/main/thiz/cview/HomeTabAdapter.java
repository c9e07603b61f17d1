/*
 * Tab adapter for the home page. Each TabItem is either an icon tab (type 1), shown as a drawable
 * or an image URL, or a title tab (type 2), shown as text plus an optional mark image. Items start
 * as title tabs, and setImageUrls switches them to icon tabs. bindView picks the colours, icons
 * and typefaces that match the item's selected state. An optional HomePageStyle overrides the
 * default text and indicator colours, and setTabStyle rebinds every tab when it changes.
 */
package com.solvilix.speak.home.main.thiz.cview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.solvilix.speak.R;
import com.solvilix.speak.home.styles.HomePageStyle;
import com.solvilix.speak.misc.image.ImageLoader;
import com.solvilix.ui.cview.tablayout.TabAdapter;

public class HomeTabAdapter extends TabAdapter<HomeTabAdapter.TabItem> {

    public static class TabItem extends TabAdapter.TabItem {

        private String description;
        private Typeface normalTypeface = Typeface.DEFAULT;
        private Typeface selectedTypeface = Typeface.DEFAULT;
        @DrawableRes
        private int iconRes = 0;
        /**
         * A flag separate from the base isSelected(). Only select() changes it, setting it to
         * true, and once set it hides the title tab's mark image.
         */
        private boolean selected2 = false;
        /**
         * -1 means no tint of the item's own; bindView then falls back to the style colour or to
         * no tint.
         */
        @ColorInt
        private int tintColor = -1;
        private Drawable selectedIcon = null;
        private Drawable normalIcon = null;
        private String selectedImageUrl = null;
        private String normalImageUrl = null;
        private int iconWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 1: icon tab, 2: title tab
        @TYPE
        private int type = 2;
        /**
         * A string copy of the title. setTitle changes only this copy, while bindView shows
         * getTitle() from the base item.
         */
        private String title2;
        private String imageUrl;

        public TabItem(CharSequence title) {
            super(title);
            this.title2 = title.toString();
        }

        /**
         * Without a style, resource colours are used. With a style, its colour strings go through
         * Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
         */
        @ColorInt
        private int resolveTextColor(Context context, HomePageStyle style) {
            if (style == null) {
                return ContextCompat.getColor(
                        context,
                        isSelected() ? R.color.color_222222 : R.color.color_222222_60p);
            } else {
                return Color.parseColor(isSelected() ? style.tabTextSelectedColor : style.tabTextNormalColor);
            }
        }

        /**
         * Each getCurrent* helper picks the selected or normal variant from the base isSelected()
         * state at bind time.
         */
        private Drawable getCurrentIcon() {
            return isSelected() ? selectedIcon : normalIcon;
        }

        private String getCurrentImageUrl() {
            return isSelected() ? selectedImageUrl : normalImageUrl;
        }

        private Typeface getCurrentTypeface() {
            return isSelected() ? selectedTypeface : normalTypeface;
        }

        public void setTitle(String title) {
            this.title2 = title;
        }

        public void setTypefaces(Typeface normal, Typeface selected) {
            this.normalTypeface = normal;
            this.selectedTypeface = selected;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getIconWidth() {
            return iconWidth;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTintColor() {
            return tintColor;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getType() {
            return type;
        }

        public String getTitle2() {
            return title2;
        }

        public String getDescription() {
            return description;
        }

        public boolean isSelected2() {
            return selected2;
        }

        /**
         * Setting image URLs also turns the item into an icon tab, so bindView takes the type-1
         * branch.
         */
        public void setImageUrls(String normalImageUrl, String selectedImageUrl) {
            this.normalImageUrl = normalImageUrl;
            this.selectedImageUrl = selectedImageUrl;
            this.type = 1;
        }

        public void setIconWidth(int iconWidth) {
            this.iconWidth = iconWidth;
        }

        public void setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTintColor(int tintColor) {
            this.tintColor = tintColor;
        }

        public void select() {
            this.selected2 = true;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * An annotation with no members, used only to mark the type field.
     */
    public @interface TYPE {
    }

    private final ImageLoader imageLoader;
    /**
     * Null until setTabStyle is called, which means resource default colours are used.
     */
    private HomePageStyle style;

    public HomeTabAdapter(Context context) {
        super(context);
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_home_adapter_tab, parent, false);
    }

    @Override
    protected void bindView(View view, TabItem item) {

        final Context context = view.getContext();

        final TextView titleView = view.findViewById(R.id.tv_title);

        final ImageView iconView = view.findViewById(R.id.iv_icon);

        final ImageView markView = view.findViewById(R.id.iv_mark);

        final ImageView indicatorView = view.findViewById(R.id.iv_indicator);

        indicatorView.setImageResource(item.getIconRes());
        // Tint order is the item's own tint, then the style's indicator colour, then no tint.
        if (item.getTintColor() != -1) {
            indicatorView.setImageTintList(ColorStateList.valueOf(item.tintColor));
        } else if (style != null) {
            indicatorView.setImageTintList(ColorStateList.valueOf(Color.parseColor(style.tabIndicatorColor)));
        } else {
            indicatorView.setImageTintList(null);
        }
        indicatorView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // For icon tabs the title and mark are hidden. A drawable icon takes priority over an
        // image URL, and if both are missing the icon view keeps whatever image it already had.
        if (item.getType() == 1) {
            titleView.setVisibility(View.GONE);
            markView.setVisibility(View.GONE);

            iconView.setVisibility(View.VISIBLE);

            iconView.getLayoutParams().width = item.getIconWidth();
            Drawable lottie = item.getCurrentIcon();
            if (lottie == null) {
                String icon = item.getCurrentImageUrl();
                if (!TextUtils.isEmpty(icon)) {
                    imageLoader.load(icon).into(iconView);
                }
            } else {
                iconView.setImageDrawable(lottie);
            }

        } else {

            iconView.setVisibility(View.GONE);

            titleView.setTextColor(item.resolveTextColor(context, style));
            titleView.setText(item.getTitle());
            titleView.setTypeface(item.getCurrentTypeface());
            titleView.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);

            // The mark shows only on title tabs that have not been select()ed and that have a
            // non-empty imageUrl.
            if (!item.isSelected2() && !TextUtils.isEmpty(item.imageUrl)) {
                markView.setVisibility(View.VISIBLE);

                imageLoader.load(item.getImageUrl()).into(markView);
            } else {
                markView.setVisibility(View.GONE);
            }
        }
    }

    public void setTabStyle(HomePageStyle style) {
        this.style = style;
        // Rebinds every tab so the new colours are applied.
        notifyDataChanged();
    }
}
