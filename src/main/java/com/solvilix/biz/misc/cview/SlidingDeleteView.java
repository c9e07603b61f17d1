/*
 * Builds a swipe-to-reveal row: the top child slides left over the bottom child to uncover it,
 * then snaps fully open or fully shut on release. onInterceptTouchEvent and shouldIntercept watch
 * each gesture from its down event and claim it once a move passes the touch slop and lands inside
 * the sliding child. From then on onTouchEvent and handleTouch move that child by translationX.
 * Both paths share lastX/lastY, slideState and slideOffset, so a new drag picks up from the
 * translation the previous one settled at.
 */
package com.solvilix.biz.misc.cview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.core.view.MotionEventCompat;

import com.solvilix.lib.anr.mt.MethodTrace;

public class SlidingDeleteView extends RelativeLayout {

    /**
     * slideState holds one of these two values; SLIDING is set when a drag starts inside the
     * sliding child, and handleTouch puts it back to IDLE on up or cancel.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_SLIDING = 1;

    /**
     * Both are assigned in onFinishInflate from child order, so the layout must declare at least
     * two children before any touch arrives.
     */
    private View slidingView;
    private View deleteView;

    private VelocityTracker velocityTracker;

    /**
     * lastX[0] and lastY[0] hold the point a drag is measured from; shouldIntercept moves it
     * forward on each move past the slop, so handleTouch measures from where interception happened
     * rather than from the original down.
     */
    private float[] lastX = new float[3];
    private float[] lastY = new float[3];

    /**
     * Translation the row last came to rest at: 0 when closed, minus the delete width when open.
     * Animation end or cancel, or setSlided, writes it, and each drag adds the finger's travel to
     * it.
     */
    private int slideOffset = 0;
    private boolean slidingEnabled = true;  //使左右滑动启用
    private boolean slided = false;
    private int slideState;
    /**
     * Minimum travel in pixels, scaled for the screen density, before a move counts as a drag
     * rather than a tap.
     */
    private int touchSlop;

    public SlidingDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(18417);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        MethodTrace.exit(18417);
    }

    @Override
    protected void onFinishInflate() {
        MethodTrace.enter(18418);
        super.onFinishInflate();
        // Index 0 is drawn first and sits underneath, so the row at index 1 covers the delete view
        // until it is translated away.
        slidingView = getChildAt(1);
        deleteView = getChildAt(0);
        MethodTrace.exit(18418);
    }

    /**
     * Tests against the child's current bounds, translation included, with half-open ranges: a 400
     * px wide child translated by -120 covers x from -120 up to but not including 280.
     */
    private boolean isPointInSlidingView(float x, float y) {
        MethodTrace.enter(18424);
        boolean containX = false;
        boolean containY = false;
        if (slidingView.getX() <= x && slidingView.getX() + slidingView.getWidth() > x) {
            containX = true;
        }
        if (slidingView.getY() <= y && slidingView.getY() + slidingView.getHeight() > y) {
            containY = true;
        }

        boolean result = containX && containY;
        MethodTrace.exit(18424);
        return result;
    }

    private void recycleVelocityTracker() {
        MethodTrace.enter(18423);
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        MethodTrace.exit(18423);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MethodTrace.enter(18419);
        int actionMask = MotionEventCompat.getActionMasked(ev);
        // Up and cancel are never intercepted, so a plain tap on the row still reaches its
        // children; the tracker is released here because shouldIntercept is not called for these
        // events.
        if ((actionMask == MotionEvent.ACTION_CANCEL || actionMask == MotionEvent.ACTION_UP)) {
            recycleVelocityTracker();
            MethodTrace.exit(18419);
            return false;
        } else {
            boolean result = shouldIntercept(ev);
            MethodTrace.exit(18419);
            return result;
        }
    }

    /**
     * Returns true only while a drag is in progress and sliding is enabled; until then events pass
     * through to the children while this method keeps recording the anchor point and the motion.
     */
    public boolean shouldIntercept(MotionEvent ev) {
        MethodTrace.enter(18420);
        int actionMask = MotionEventCompat.getActionMasked(ev);

        if (velocityTracker == null) {
            // The tracker is created lazily here and in handleTouch, and dropped on up, cancel or
            // a move inside the slop, so each gesture gets a fresh one.
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);
        boolean action = true;
        float x;
        float y;

        switch (actionMask) {
            case MotionEvent.ACTION_DOWN:
                lastX[0] = ev.getX();
                lastY[0] = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x = MotionEventCompat.getX(ev, 0);
                y = MotionEventCompat.getY(ev, 0);

                // A move counts once either axis passes the slop: with a slop of 8, going from x
                // 100 to 109 counts, but going to 107 does not.
                boolean isMove = (touchSlop < Math.abs(x - lastX[0]) || touchSlop < Math.abs(y
                        - lastY[0]));
                if (!isMove) {
                    // A move still inside the slop returns false at once, leaving the anchor point
                    // and slideState unchanged for the next move.
                    recycleVelocityTracker();
                    MethodTrace.exit(18420);
                    return false;
                }

                //重置X
                lastX[0] = x;
                lastY[0] = y;
                // A drag can start only from idle and only when the moved-to point lies over the
                // sliding child, so a touch on the uncovered delete area is left to its children.
                if (slideState != STATE_SLIDING && isPointInSlidingView(x, y) && slideState == STATE_IDLE) {
                    slideState = STATE_SLIDING;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //恢复为默认值
                recycleVelocityTracker();
                break;
            default:
                break;
        }

        //如果不是在隐藏状态并且没有设置slidingEnabled为true则不拦截左右滑动事件
        if (!(slideState == STATE_SLIDING && slidingEnabled)) {
            action = false;
        }
        MethodTrace.exit(18420);
        return action;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MethodTrace.enter(18421);
        // When sliding is disabled the normal RelativeLayout handling applies; otherwise every
        // event is consumed, so this view keeps the rest of the gesture.
        if (!slidingEnabled) {
            boolean result = super.onTouchEvent(ev);
            MethodTrace.exit(18421);
            return result;
        }
        handleTouch(ev);
        MethodTrace.exit(18421);
        return true;
    }

    public void handleTouch(MotionEvent ev) {
        MethodTrace.enter(18422);
        int actionMask = MotionEventCompat.getActionMasked(ev);
        float x;
        float y;

        if (actionMask == MotionEvent.ACTION_DOWN) {
            // A fresh down drops any tracker left from an earlier gesture before a new one is
            // obtained below.
            recycleVelocityTracker();
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);

        switch (actionMask) {
            case MotionEvent.ACTION_MOVE:
                if (slideState == STATE_SLIDING) {
                    // Travel since the anchor plus the resting offset, clamped to the range from
                    // minus the delete width to 0. Anchor 300, finger at 250, offset 0 gives -50;
                    // with a 120 delete width, an open row (offset -120) dragged 30 px right gives
                    // -90, and dragging left past the edge stays at -120.
                    int dragX = (int) (MotionEventCompat.getX(ev, 0) - lastX[0] + slideOffset);
                    int disX = Math.min(0, dragX);
                    disX = Math.max(disX, -deleteView.getWidth());
                    System.out.println(disX + "  " + dragX + " " + slideOffset + "  " + slidingView.getTranslationX());
                    slidingView.setTranslationX(disX);
                    // Stops ancestors such as a scrolling list from taking the gesture back while
                    // the row is being dragged sideways.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release or cancel, a row pulled at least a third of the delete width snaps fully open,
                // and anything less snaps shut. With a width of 120 the threshold is 40 px. getX
                // includes the row's left position, so this assumes the sliding child sits at x 0.
                if (Math.abs(slidingView.getX()) >= deleteView.getWidth() / 3) {
                    slided = true;
                    // Snaps the row fully open over 200 ms.
                    slidingView.animate().translationX(-deleteView.getWidth()).setDuration(200L).setListener(new Animator.AnimatorListener() {
                        {
                            MethodTrace.enter(18396);
                            MethodTrace.exit(18396);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            MethodTrace.enter(18397);
                            System.out.println("onAnimationStart");
                            MethodTrace.exit(18397);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            MethodTrace.enter(18399);
                            System.out.println("onAnimationEnd");
                            // Reading the position only after the animation ends makes slideOffset
                            // equal the final resting translation, so the next drag starts from
                            // the open state.
                            slideOffset = (int) slidingView.getX();
                            onSlideFinished();
                            MethodTrace.exit(18399);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            MethodTrace.enter(18400);
                            System.out.println("onAnimationCancel");
                            // A cancel, for example from a new down mid-animation, still records
                            // the partial position, so the next drag continues from where the row
                            // stopped.
                            slideOffset = (int) slidingView.getX();
                            MethodTrace.exit(18400);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            MethodTrace.enter(18398);
                            System.out.println("onAnimationRepeat");
                            MethodTrace.exit(18398);
                        }
                    }).start();
                } else {
                    slided = false;
                    // Snaps the row shut over 200 ms; the listener records the final position into
                    // slideOffset the same way as the opening branch.
                    slidingView.animate().translationX(0).setDuration(200L).setListener(new
                                                                                                 Animator.AnimatorListener() {
                            {
                                MethodTrace.enter(18401);
                                MethodTrace.exit(18401);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                MethodTrace.enter(18402);
                                MethodTrace.exit(18402);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                MethodTrace.enter(18404);
                                slideOffset = (int) slidingView.getX();
                                onSlideFinished();
                                MethodTrace.exit(18404);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                MethodTrace.enter(18405);
                                slideOffset = (int) slidingView.getX();
                                MethodTrace.exit(18405);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                                MethodTrace.enter(18403);
                                MethodTrace.exit(18403);
                            }
                        }).start();
                }
                // Ending the drag here lets the next gesture start again from idle in both
                // shouldIntercept and the down case below.
                if (slideState == STATE_SLIDING) {
                    slideState = STATE_IDLE;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Stopping a running snap on down freezes the row where it is; the cancel callback
                // then stores that position in slideOffset.
                slidingView.animate().cancel();
                x = ev.getX();
                y = ev.getY();
                lastX[0] = x;
                lastY[0] = y;
                System.out.println("mLastDrageX" + slideOffset);
                // This branch runs when no child took the down, so the event comes straight here;
                // a drag starts at once if it lands on the sliding child.
                if (isPointInSlidingView(x, y)) {
                    slideState = STATE_SLIDING;
                }
                break;
            default:
                break;
        }
        MethodTrace.exit(18422);
    }

    public interface OnStatusChangeListener {}

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        MethodTrace.enter(18431);
        MethodTrace.exit(18431);
    }

    private void onSlideFinished() {
        MethodTrace.enter(18432);
        MethodTrace.exit(18432);
    }

    public void setSlidingEnable(boolean slidingEnable) {
        MethodTrace.enter(18425);
        this.slidingEnabled = slidingEnable;
        MethodTrace.exit(18425);
    }

    /**
     * Only the stored offset changes, not the visible translation; the next drag is measured from
     * this offset. Opening needs the delete view to be measured, since its width sets the offset.
     */
    public void setSlided(boolean slided) {
        MethodTrace.enter(18426);
        this.slided = slided;
        if (slided) {
            slideOffset = -deleteView.getWidth();
        } else {
            slideOffset = 0;
        }
        MethodTrace.exit(18426);
    }
}
