/*
 * Frame layout whose constructors just pass through to FrameLayout and whose setOnClickListener
 * override has an empty body.
 */
package com.solvilix.lib.jiguang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.solvilix.lib.anr.mt.MethodTrace;

public class JVerifyRootLayout extends FrameLayout {
    public JVerifyRootLayout(Context context) {
        super(context);
        MethodTrace.enter(22985);
        MethodTrace.exit(22985);
    }

    public JVerifyRootLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(22986);
        MethodTrace.exit(22986);
    }

    public JVerifyRootLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(22987);
        MethodTrace.exit(22987);
    }

    // Click listeners are ignored.
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Because super is skipped, View never stores the listener and is not marked clickable by
        // this call.
        MethodTrace.enter(22988);
        MethodTrace.exit(22988);
    }
}
