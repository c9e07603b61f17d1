/*
 * A LinearLayout that paints a fixed plan icon at its top-left corner. Both constructors load the
 * drawable once through initIcon, and onDraw paints it after the layout's own background. A
 * ViewGroup draws its children after onDraw, so the children appear over the icon.
 */
package com.solvilix.biz.checkin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solvilix.biz.op.R;
import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * 标签
 *
 */
public class LabelLinearLayout extends LinearLayout {

    private Drawable iconDrawable;

    public LabelLinearLayout(Context context) {
        super(context);
        MethodTrace.enter(14420);
        initIcon();
        MethodTrace.exit(14420);
    }

    public LabelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(14421);
        initIcon();
        MethodTrace.exit(14421);
    }

    private void initIcon() {
        MethodTrace.enter(14422);
        // ViewGroups skip onDraw by default, so without this the icon would never be painted.
        setWillNotDraw(false);
        iconDrawable = getResources().getDrawable(R.drawable.biz_checkin_icon_plan);
        // The bounds start at the origin, and the height is taken from getMinimumHeight rather
        // than the intrinsic height.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getMinimumHeight());
        MethodTrace.exit(14422);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(14423);
        super.onDraw(canvas);
        iconDrawable.draw(canvas);
        MethodTrace.exit(14423);
    }
}
