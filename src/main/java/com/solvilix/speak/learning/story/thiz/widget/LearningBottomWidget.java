/*
 * Drives a bottom bar with a left and a right action slot, plus record and play views bound from
 * the same root. Each slot is a container holding an icon and a label. Callers build an Item with
 * ItemBuilder and pass it to showSide or hideSide, and the Item's side field picks the slot.
 * showSide stops any frame animation on the slot's icon, fills in the text, icon, listener and
 * optional color, then starts the new icon's frame animation if it has one. hideAll hides both
 * slots at once.
 */
package com.solvilix.speak.learning.story.thiz.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class LearningBottomWidget {

    /**
     * Values for one slot, made only through ItemBuilder because the constructor is private. side
     * 2 means the right slot and any other value the left. textColor is a color resource id, or -1
     * to leave the label's color unchanged.
     */
    public static class Item {
        public String text;
        public int iconRes;
        public int side;
        public View.OnClickListener onClickListener;
        public int textColor;

      private Item(String text, int iconRes, int side, int textColor,View.OnClickListener onClickListener) {
            MethodTrace.enter(5675);
            this.text = text;
            this.iconRes = iconRes;
            this.side = side;
            this.onClickListener = onClickListener;
            this.textColor = textColor;
            MethodTrace.exit(5675);
        }
    }

    public static class ItemBuilder {
        private int iconRes;
        private String text;
        private int side;
        private int textColor;

      public ItemBuilder() {
            MethodTrace.enter(5693);
            // -1 marks that no color was set, so showSide keeps the label's current color unless
            // setTextColor is called. side stays 0, which selects the left slot.
            this.textColor = -1;
            MethodTrace.exit(5693);
        }

        private View.OnClickListener onClickListener;

        public ItemBuilder setIconRes(int resId) {
            MethodTrace.enter(5695);
            this.iconRes = resId;
            MethodTrace.exit(5695);
            return this;
        }

        public ItemBuilder setTextColor(int textColor) {
            MethodTrace.enter(5698);
            this.textColor = textColor;
            MethodTrace.exit(5698);
            return this;
        }

        public ItemBuilder setText(String text) {
            MethodTrace.enter(5694);
            this.text = text;
            MethodTrace.exit(5694);
            return this;
        }

        public ItemBuilder setOnClickListener(View.OnClickListener listener) {
            MethodTrace.enter(5697);
            this.onClickListener = listener;
            MethodTrace.exit(5697);
            return this;
        }

        public ItemBuilder setSide(int side) {
            MethodTrace.enter(5696);
            this.side = side;
            MethodTrace.exit(5696);
            return this;
        }

        /**
         * Copies the current builder values, so the builder can be changed and reused for another
         * Item without affecting this one.
         */
        public Item build() {
            MethodTrace.enter(5699);
            Item item;
          item = new Item(this.text, this.iconRes, this.side,this.textColor, this.onClickListener);
            MethodTrace.exit(5699);
            return item;
        }

    }


    public View rootView;

    @BindView(R.id.view_learning_record)
    StoryRecordView mRecordView;
    @BindView(R.id.view_learning_play)
    StoryPlayView mPlayView;

    @BindView(R.id.layout_learning_bottom_left)
    View mContainerLeft;
    @BindView(R.id.layout_learning_bottom_right)
    View mContainerRight;

    @BindView(R.id.iv_learning_bottom_left_icon)
    ImageView mIvLeftIcon;
    @BindView(R.id.iv_learning_bottom_right_icon)
    ImageView mIvRightIcon;

    @BindView(R.id.tv_learning_bottom_left_label)
    TextView mTvLeftLabel;
    @BindView(R.id.tv_learning_bottom_right_label)
    TextView mTvRightLabel;

    public LearningBottomWidget(View rootView) {
        MethodTrace.enter(5588);
        this.rootView = rootView;
        // ButterKnife finds the generated LearningBottomWidget_ViewBinding and fills every
        // @BindView field from rootView. Each id must exist under rootView or binding throws, so
        // the fields are non-null once this returns.
        ButterKnife.bind(this, this.rootView);
        MethodTrace.exit(5588);
    }

    public StoryRecordView getRecordView() {
        MethodTrace.enter(5592);
        StoryRecordView mRecordView = this.mRecordView;
        MethodTrace.exit(5592);
        return mRecordView;
    }

    /**
     * Hides the slot picked by item.side and stops its icon's frame animation. item must be
     * non-null here. INVISIBLE keeps the slot's space in the layout.
     */
    public void hideSide(Item item) {
        MethodTrace.enter(5590);
        View container = mContainerLeft;
        ImageView iconView = mIvLeftIcon;
        if (item.side == 2) {
            container = mContainerRight;
            iconView = mIvRightIcon;
        }
        container.setVisibility(View.INVISIBLE);
        if (iconView.getDrawable() != null && iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).stop();
        }
        MethodTrace.exit(5590);
    }

    public void hideAll() {
        MethodTrace.enter(5591);
        mContainerLeft.setVisibility(View.INVISIBLE);
        mContainerRight.setVisibility(View.INVISIBLE);
        MethodTrace.exit(5591);
    }

    public void showSide(Item item) {
        MethodTrace.enter(5589);
        // A null item does nothing, so callers can pass an optional item directly.
        if (item == null) {
            MethodTrace.exit(5589);
            return;
        }

        View container = mContainerLeft;
        TextView textView = mTvLeftLabel;
        ImageView iconView = mIvLeftIcon;
        if (item.side == 2) {
            container = mContainerRight;
            textView = mTvRightLabel;
            iconView = mIvRightIcon;
        }
        // The old animation is stopped before setImageResource replaces the drawable, so the
        // replaced drawable is left stopped.
        if (iconView.getDrawable() != null && iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).stop();
        }
        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(item.onClickListener);
        textView.setText(item.text);
        iconView.setImageResource(item.iconRes);
        // Example: an Item built without setTextColor carries -1, so the label keeps whatever
        // color the layout or a previous item gave it.
        if (item.textColor != -1) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), item.textColor));
        }

        // This check runs after setImageResource, so it starts the drawable of the newly set icon,
        // not the old one.
        if (iconView.getDrawable() != null && iconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) iconView.getDrawable()).start();
        }
        MethodTrace.exit(5589);
    }
}
