/*
 * Popups are made with create, then addPopup adds each bubble view to this layer and links the
 * popup back for its room check. Each Popup holds its own position. The centre and anchor setters
 * request layout, and onLayout places every popup from those fields, using the sizes FrameLayout
 * measured. Arrow height, arrow direction and edge offset do not request layout, so set them
 * before the centre or anchor, or they apply only at the next layout.
 */
package com.solvilix.speak.misc.cview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer over a view that shows small bubbles pointing at a spot: each popup sits centred on its
 * x, below its anchor y (arrow direction 1) or above it (2), kept inside the layer's side paddings.
 */
public class PopupWindowLayout extends FrameLayout {

    /**
     * Kept in add order; onLayout walks this list, not the child views.
     */
    private final List<Popup> popups = new ArrayList<>();

    public PopupWindowLayout(Context context) {
        super(context);
    }

    public static Popup create(Context context) {
        return new Popup(context);
    }

    /**
     * A view can have only one parent, so each popup is added to one layer, once.
     */
    public void addPopup(Popup popup) {
        popups.add(popup);
        popup.parent = this;
        addView(popup.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Unlinks each popup, so its hasRoomBelow answers false from then on, then drops the popups
     * and their views.
     */
    public void clearPopups() {
        for (Popup popup : popups) {
            popup.parent = null;
        }
        popups.clear();
        removeAllViews();
    }

    public void hideAll() {
        for (Popup popup : popups) {
            popup.setShown(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (Popup popup : popups) {
            View view = popup.view;
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            // Centres the bubble on centerX, then shifts it by edgeOffset: centerX 100 and width
            // 80 give left 60.
            int l = Math.round(popup.centerX - w / 2f) + popup.edgeOffset;
            // Then clamps it between the two paddings: layer width 400, right padding 16 and width
            // 80 cap left at 304. When the bubble is wider than that space, the left padding wins.
            l = Math.max(popup.paddingLeft, Math.min(l, width - popup.paddingRight - w));
            // Any direction but 2 places the bubble below the anchor, and arrowHeight stays free
            // between anchor and bubble on either side.
            int t = popup.arrowDirection == 2
                    ? Math.round(popup.anchorY - popup.arrowHeight - h)
                    : Math.round(popup.anchorY + popup.arrowHeight);
            view.layout(l, t, l + w, t + h);
        }
    }

    /** One bubble: an optional word line over its text; the bubble itself is its action view. */
    public static class Popup {
        private final LinearLayout view;
        private final TextView wordView;
        private final TextView textView;
        private final GradientDrawable background = new GradientDrawable();
        private PopupWindowLayout parent;
        private float centerX;
        private float anchorY;
        private float arrowHeight;
        private int arrowDirection = 1;
        private int edgeOffset;
        private int paddingLeft;
        private int paddingRight;

        Popup(Context context) {
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            // 8dp: at density 2 this gives 16 px left and right, 8 px top and bottom, and corners
            // of radius 8 px.
            int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding / 2, padding, padding / 2);
            background.setColor(Color.WHITE);
            background.setCornerRadius(padding / 2f);
            view.setBackground(background);
            wordView = new TextView(context);
            wordView.setTextColor(Color.parseColor("#FF298E5E"));
            wordView.setVisibility(View.GONE);
            textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#FF333333"));
            view.addView(wordView);
            view.addView(textView);
            // New bubbles start hidden until setShown(true).
            view.setVisibility(View.GONE);
        }

        public void setEdgeWidth(int width) {
            // Draws a border of the given width around the bubble.
            background.setStroke(width, Color.parseColor("#FFDDDDDD"));
        }

        public void setEdgeOffset(int offset) {
            this.edgeOffset = offset;
        }

        public void setShown(boolean shown) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
            // Requests layout so the layer places the bubble at its new size once it appears.
            view.requestLayout();
        }

        public View getActionView() {
            return view;
        }

        public void setText(CharSequence text) {
            textView.setText(text);
        }

        public void setWordText(String word) {
            wordView.setText(word);
            // null hides the word line; any other value shows it above the text.
            wordView.setVisibility(word == null ? View.GONE : View.VISIBLE);
        }

        public void setWidth(float width) {
            // Sets a minimum, so longer text can still make the bubble wider.
            view.setMinimumWidth(Math.round(width));
        }

        public float getWidth() {
            // Measured sizes, so both read 0 until the bubble has been measured once.
            return view.getMeasuredWidth();
        }

        public float getHeight() {
            return view.getMeasuredHeight();
        }

        public int getPaddingBottom() {
            // The bubble's own inner bottom padding, half its side padding.
            return view.getPaddingBottom();
        }

        public void setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
        }

        public void setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
        }

        public float getCenterX() {
            return centerX;
        }

        public void setCenterX(float centerX) {
            this.centerX = centerX;
            view.requestLayout();
        }

        public void setAnchorY(float anchorY) {
            this.anchorY = anchorY;
            view.requestLayout();
        }

        public float getArrowHeight() {
            return arrowHeight;
        }

        public void setArrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
        }

        /** 1: below the anchor, 2: above it. */
        public void setArrowDirection(int direction) {
            this.arrowDirection = direction;
        }

        /** Whether the bubble fits under its anchor inside the layer. */
        public boolean hasRoomBelow() {
            // Uses the measured height, so an unmeasured bubble counts as height 0. A popup not
            // yet added, or cleared, has no layer and gets false.
            return parent != null && anchorY + arrowHeight + getHeight() <= parent.getHeight();
        }
    }
}
