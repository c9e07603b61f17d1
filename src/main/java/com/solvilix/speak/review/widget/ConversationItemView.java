/*
 * Lays out one conversation row made of an avatar, a content frame, two score boxes and a
 * highlight score text, all found by id among the inflated children. onMeasure lets FrameLayout
 * measure every child first, then remeasures the frame to the row width minus half the avatar
 * width. It sets the row height to the frame height plus half the avatar width. onLayout then
 * moves the children into one of two mirrored arrangements chosen by avatarSide, and setAvatarSide
 * switches between them.
 */
package com.solvilix.speak.review.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.biz.common.utils.DensityUtils;
import com.solvilix.speak.R;

/**
 * @description 对话列表项 View
 */
public class ConversationItemView extends FrameLayout {

    private int avatarSide = 1;

    private LinearLayout scoreContainer;
    private LinearLayout gradeScoreContainer;
    private FrameLayout containerFrame;
    private RoundAvatarView avatarView;
    private TextView highlightScoreView;
    /**
     * A 4 dp gap in pixels, used in onLayout to pull the content frame out past its own padding.
     */
    private int spacing;

    public ConversationItemView(Context context) {
        super(context);
        init();
    }

    public ConversationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        spacing = DensityUtils.dpToPx(getContext(), 4.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These lookups run on every measure pass, and onLayout uses the references afterwards, so
        // the layout must contain all five ids or later calls on them throw NullPointerException.
        avatarView = (RoundAvatarView) findViewById(R.id.avatar);
        containerFrame = (FrameLayout) findViewById(R.id.container_frame);
        scoreContainer = (LinearLayout) findViewById(R.id.container_score);
        gradeScoreContainer = (LinearLayout) findViewById(R.id.container_grade_score);
        highlightScoreView = (TextView) findViewById(R.id.tv_highlight_score);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With a 1000 px row and a 120 px avatar, the frame is forced to exactly 940 px wide.
        int maxWidth = MeasureSpec.makeMeasureSpec(width - avatarView.getMeasuredWidth() / 2, MeasureSpec.EXACTLY);
        containerFrame.measure(maxWidth, heightMeasureSpec);

        // Uses the avatar width as its height, so a 300 px frame under a 120 px avatar gives a 360
        // px row.
        int height = containerFrame.getMeasuredHeight() + avatarView.getMeasuredWidth() / 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places every child first, and the calls below then override those positions.
        // In this branch the avatar keeps the place FrameLayout gave it.
        super.onLayout(changed, left, top, right, bottom);
        if(avatarSide == 1) {
            // avatar 在左侧
            int l = avatarView.getMeasuredWidth() / 2 - containerFrame.getPaddingLeft() - spacing;
            int t = avatarView.getMeasuredHeight() / 2 - containerFrame.getPaddingTop() - spacing;
            int r = avatarView.getMeasuredWidth() / 2 + containerFrame.getMeasuredWidth();
            int b = avatarView.getMeasuredHeight() / 2 + containerFrame.getMeasuredHeight();
            containerFrame.layout(l,
                    t,
                    r,
                    b
                    );

            l = avatarView.getMeasuredWidth();
            // The score box sits just right of the avatar, one ninth of the avatar height down,
            // and the grade box below sits at the same x at the row's top.
            t = avatarView.getMeasuredHeight() / 9;
            r = avatarView.getMeasuredWidth() + scoreContainer.getMeasuredWidth();
            // The bottom edge is its top plus its height, as in the right
            // branch.
            b = avatarView.getMeasuredHeight() / 9 + scoreContainer.getMeasuredHeight();
            scoreContainer.layout(l,
                    t,
                    r,
                    b
                    );

            l = avatarView.getMeasuredWidth();
            r = avatarView.getMeasuredWidth() + gradeScoreContainer.getMeasuredWidth();
            b = gradeScoreContainer.getMeasuredHeight();
            gradeScoreContainer.layout(l,
                    0,
                    r,
                    b
                    );

            l = avatarView.getMeasuredWidth() + 3;
            // Centres the text vertically on the avatar, 3 px right of it: a 120 px avatar and 30
            // px text give top 45 and bottom 75.
            t = (avatarView.getMeasuredHeight() - highlightScoreView.getMeasuredHeight()) / 2;
            r = avatarView.getMeasuredWidth() + highlightScoreView.getMeasuredWidth() + 3;
            b = (avatarView.getMeasuredHeight() + highlightScoreView.getMeasuredHeight()) / 2;
            highlightScoreView.layout(l, t, r, b);
        } else {
            // avatar 在右侧
            int l = 0;
            // Mirrored: the frame starts at x 0 and its right edge reaches spacing past its
            // measured width.
            int t = avatarView.getMeasuredHeight() / 2 - containerFrame.getPaddingTop() - spacing;
            int r = containerFrame.getMeasuredWidth() + spacing;
            int b = avatarView.getMeasuredHeight() / 2 + containerFrame.getMeasuredHeight();
            containerFrame.layout(l,
                    t,
                    r,
                    b
                    );

            l = getMeasuredWidth() - avatarView.getMeasuredWidth() - containerFrame.getPaddingLeft(); // 利用 padding 微调头像的位置
            r = getMeasuredWidth() - containerFrame.getPaddingLeft();
            b = avatarView.getMeasuredHeight();
            avatarView.layout(l,
                    0,
                    r,
                    b
                    );

            // The score boxes end at the avatar's left edge, using the same padding inset as the
            // avatar.
            l = getMeasuredWidth() - scoreContainer.getMeasuredWidth() - avatarView.getMeasuredWidth() - containerFrame.getPaddingLeft();
            t = avatarView.getMeasuredHeight() / 9;
            r = getMeasuredWidth() - avatarView.getMeasuredWidth() - containerFrame.getPaddingLeft();
            b = avatarView.getMeasuredHeight() / 9 + scoreContainer.getMeasuredHeight();
            scoreContainer.layout(l,
                    t,
                    r,
                    b
                    );

            l = getMeasuredWidth() - gradeScoreContainer.getMeasuredWidth() - avatarView.getMeasuredWidth() - containerFrame.getPaddingLeft();
            r = getMeasuredWidth() - avatarView.getMeasuredWidth() - containerFrame.getPaddingLeft();
            b = 0 + gradeScoreContainer.getMeasuredHeight();
            gradeScoreContainer.layout(l,
                    0,
                    r,
                    b
                    );

            l = getMeasuredWidth() - avatarView.getMeasuredWidth() - containerFrame.getPaddingLeft() - 3 - highlightScoreView.getMeasuredWidth();
            t = (avatarView.getMeasuredHeight() - highlightScoreView.getMeasuredHeight()) / 2;
            r = highlightScoreView.getMeasuredWidth() + l;
            b = (avatarView.getMeasuredHeight() + highlightScoreView.getMeasuredHeight()) / 2;
            highlightScoreView.layout(l, t, r, b);
        }
    }

    public void setAvatarSide(int side) {
        // 1 表示 avatar 在左侧
        // 其他值表示 avatar 在右侧
        avatarSide = side;
        // Re-runs measure and layout so the new side takes effect.
        requestLayout();
    }
}
