/*
 * Lays out a chat-style row with an avatar, a frame under it, two bubbles and a text line, on the
 * avatar's left or right side. onMeasure lets FrameLayout measure every child, caches the children
 * by id, then re-measures avatarFrame to the row width minus half the avatar width. onLayout runs
 * FrameLayout's placement first, then moves the children into one of two mirrored arrangements
 * chosen by avatarSide. setAvatarSide switches the arrangement and asks for a new layout.
 */
package com.solvilix.speak.learning.standard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import screen.ScreenUtils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class ConversationItemView extends FrameLayout {

  /**
   * 1 puts the avatar at the left with bubbles and text to its right; every other value takes the
   * mirrored branch in onLayout.
   */
  private int avatarSide = 1;
  /**
   * Extra inset around avatarFrame in both branches, set once per instance from
   * ScreenUtils.dpToPx(4.0F).
   */
  private int avatarPadding;
  /**
   * These child references stay null until the first onMeasure looks them up, so onLayout depends
   * on a measure pass having run.
   */
  private RoundAvatarView avatarView;
  private FrameLayout avatarFrame;
  private LinearLayout rightBubble;
  private LinearLayout topBubble;
  private TextView textView;

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    MethodTrace.enter(7381);
    // FrameLayout places every child first; in this branch the avatar keeps that position and only
    // the other four children are moved.
    super.onLayout(changed, left, top, right, bottom);
    if (this.avatarSide == 1) {
      // The frame starts half an avatar in, pulled back by its own padding and avatarPadding:
      // avatar 80, padding 10 and avatarPadding 8 give left 40 - 10 - 8 = 22.
      int l12 = (this.avatarView.getMeasuredWidth() / 2) - this.avatarFrame.getPaddingLeft()
          - this.avatarPadding;
      int t12 = (this.avatarView.getMeasuredHeight() / 2) - this.avatarFrame.getPaddingTop()
          - this.avatarPadding;
      int r12 = this.avatarView.getMeasuredWidth() / 2
          + this.avatarFrame.getMeasuredWidth();
      int b12 = this.avatarView.getMeasuredHeight() / 2
          + this.avatarFrame.getMeasuredHeight();
      this.avatarFrame.layout(l12, t12, r12, b12);

      int l2 = this.avatarView.getMeasuredWidth();
      // Bubble tops sit one ninth of the avatar height down, in integer division: 80 gives 8.
      int t2 = this.avatarView.getMeasuredHeight() / 9;
      int r2 = this.avatarView.getMeasuredWidth() + this.rightBubble.getMeasuredWidth();
      int b2 = this.avatarView.getMeasuredHeight() / 9 + this.rightBubble.getMeasuredHeight();
      this.rightBubble.layout(l2, t2, r2, b2);

      int l22 = this.avatarView.getMeasuredWidth();
      int t22 = 0;
      int r22 = this.avatarView.getMeasuredWidth() + this.topBubble.getMeasuredWidth();
      int b22 = this.topBubble.getMeasuredHeight() + t22;
      this.topBubble.layout(l22, t22, r22, b22);

      int l3 = this.avatarView.getMeasuredWidth() + 3;
      // Centres the text on the avatar's height, 3 px to the right of the avatar.
      int t3 = (this.avatarView.getMeasuredHeight() - this.textView.getMeasuredHeight()) / 2;
      int r3 = (this.avatarView.getMeasuredWidth() + this.textView.getMeasuredWidth()) + 3;
      int b3 = (this.avatarView.getMeasuredHeight() + this.textView.getMeasuredHeight()) / 2;
      this.textView.layout(l3, t3, r3, b3);
      // Each branch closes its own trace, so a new early return would also need a
      // MethodTrace.exit.
      MethodTrace.exit(7381);
    } else {
      // Mirrored arrangement: the frame starts at x = 0 and widens by avatarPadding, and the
      // avatar is pinned to the right edge.
      int l1 = 0;
      int t1 = this.avatarView.getMeasuredHeight() / 2 - this.avatarFrame.getPaddingTop()
          - this.avatarPadding;
      int r1 = this.avatarFrame.getMeasuredWidth() + 0 + this.avatarPadding;
      int b1 = this.avatarView.getMeasuredHeight() / 2
          + this.avatarFrame.getMeasuredHeight();
      this.avatarFrame.layout(l1, t1, r1, b1);

      // The avatar's right edge is inset by the frame's left padding, so it lines up with the
      // frame's content.
      int l11 = this.getMeasuredWidth() - this.avatarView.getMeasuredWidth() - this.avatarFrame
          .getPaddingLeft();
      int t11 = 0;
      int r11 = this.getMeasuredWidth() - this.avatarFrame.getPaddingLeft();
      int b11 = this.avatarView.getMeasuredHeight() + t11;
      this.avatarView.layout(l11, t11, r11, b11);

      // Both bubbles end exactly at the avatar's left edge and grow leftward by their measured
      // widths.
      int l21 = (this.getMeasuredWidth() - this.rightBubble.getMeasuredWidth()) - this.avatarView
          .getMeasuredWidth()
          - this.avatarFrame.getPaddingLeft();
      int t21 = this.avatarView.getMeasuredHeight() / 9;
      int r21 =
          this.getMeasuredWidth() - this.avatarView.getMeasuredWidth() - this.avatarFrame
              .getPaddingLeft();
      int b21 = this.avatarView.getMeasuredHeight() / 9 + this.rightBubble.getMeasuredHeight();
      this.rightBubble.layout(l21, t21, r21, b21);

      int l22 =
          this.getMeasuredWidth() - this.topBubble.getMeasuredWidth() - this.avatarView
              .getMeasuredWidth()
              - this.avatarFrame.getPaddingLeft();
      int t22 = 0;
      int r22 =
          this.getMeasuredWidth() - this.avatarView.getMeasuredWidth() - this.avatarFrame
              .getPaddingLeft();
      int b22 = this.topBubble.getMeasuredHeight() + t22;
      this.topBubble.layout(l22, t22, r22, b22);

      // The text ends 3 px left of the avatar's left edge l11.
      int l3 = l11 - 3 - this.textView.getMeasuredWidth();
      int t3 = (this.avatarView.getMeasuredHeight() - this.textView.getMeasuredHeight()) / 2;
      int r3 = l3 + this.textView.getMeasuredWidth();
      int b3 = (this.avatarView.getMeasuredHeight() + this.textView.getMeasuredHeight()) / 2;
      this.textView.layout(l3, t3, r3, b3);
      MethodTrace.exit(7381);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    MethodTrace.enter(7380);
    // Measuring every child first gives avatarView a measured width before it is read below.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    this.avatarView = findViewById(R.id.avatar_view);
    this.avatarFrame = findViewById(R.id.avatar_frame);
    this.rightBubble = findViewById(R.id.right_bubble);
    this.topBubble = findViewById(R.id.top_bubble);
    this.textView = findViewById(R.id.text_view);

    int width = MeasureSpec.getSize(widthMeasureSpec);
    // With a width of 1000 and an avatar of 80, the frame is measured at exactly 960 wide, with
    // the parent's height spec passed through.
    this.avatarFrame.measure(
        MeasureSpec.makeMeasureSpec(width - this.avatarView.getMeasuredWidth() / 2,
            MeasureSpec.EXACTLY), heightMeasureSpec);
    // The height is the frame height plus half the avatar width: a frame of 200 with an avatar of
    // 80 gives 240.
    this.setMeasuredDimension(width,
        this.avatarFrame.getMeasuredHeight() + this.avatarView.getMeasuredWidth() / 2);
    MethodTrace.exit(7380);
  }

  public ConversationItemView(Context context) {
    super(context);
    MethodTrace.enter(7377);
    initDimens();
    MethodTrace.exit(7377);
  }

  public ConversationItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    MethodTrace.enter(7378);
    initDimens();
    MethodTrace.exit(7378);
  }

  private void initDimens() {
    MethodTrace.enter(7379);
    avatarPadding = ScreenUtils.dpToPx(getContext(), 4.0F);
    MethodTrace.exit(7379);
  }

  /**
   * requestLayout re-runs measure and layout so the other branch takes effect.
   */
  public void setAvatarSide(@AvatarMode int avatarSide) {
    MethodTrace.enter(7382);
    this.avatarSide = avatarSide;
    requestLayout();
    MethodTrace.exit(7382);
  }


  /**
   * Declares no elements; the parameter it marks still accepts any int.
   */
  public @interface AvatarMode {

  }
}
