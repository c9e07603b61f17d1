/*
 * Connects a ReviewHeaderViewDelegate to its views. The constructor looks up the title and four
 * icons under a source view, assigns them to the delegate's fields, and attaches a debouncing
 * click listener to each icon that calls the matching delegate method. Each clickable view is also
 * kept in a field of its own so that unbind can detach its listener. unbind reverses all of this
 * and may succeed only once per binding.
 */
package com.solvilix.speak.learning.standard.view.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bun.miitmdid.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class ReviewHeaderViewDelegate_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call is detected this way.
     */
    private ReviewHeaderViewDelegate target;

    /**
     * The close icon, kept so unbind can remove its listener.
     */
    private View view2131296558;

    /**
     * The back icon, kept for the same reason.
     */
    private View view2131296389;

    /**
     * The share icon, kept for the same reason.
     */
    private View view2131296962;

    /**
     * The analysis icon, kept for the same reason.
     */
    private View view2131296942;

    @UiThread
    public ReviewHeaderViewDelegate_ViewBinding(final ReviewHeaderViewDelegate target, View source) {
        MethodTrace.enter(6764);
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'close'");
        target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        view2131296558 = view;
        // DebouncingOnClickListener routes the click to doClick and drops a click that follows
        // another too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6574);
                MethodTrace.exit(6574);
            }

            @Override
            public void doClick(View p0) {
                MethodTrace.enter(6575);
                target.close();
                MethodTrace.exit(6575);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'back'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view2131296389 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6888);
                MethodTrace.exit(6888);
            }

            @Override
            public void doClick(View p0) {
                MethodTrace.enter(6889);
                target.back();
                MethodTrace.exit(6889);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'share'");
        target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        view2131296962 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6608);
                MethodTrace.exit(6608);
            }

            @Override
            public void doClick(View p0) {
                MethodTrace.enter(6609);
                target.share();
                MethodTrace.exit(6609);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_analysis, "field 'mIvAnalysis' and method 'analysis'");
        target.mIvAnalysis = Utils.castView(view, R.id.iv_analysis, "field 'mIvAnalysis'", ImageView.class);
        view2131296942 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6672);
                MethodTrace.exit(6672);
            }

            @Override
            public void doClick(View p0) {
                MethodTrace.enter(6673);
                target.analysis();
                MethodTrace.exit(6673);
            }
        });
        MethodTrace.exit(6764);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(6765);
        ReviewHeaderViewDelegate target = this.target;
        // A second unbind finds target null and throws. MethodTrace.exit runs first so the trace
        // stays paired.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(6765);
            throw exception;
        }
        // Cleared before the fields, so the guard above trips on any later call even if a step
        // below throws.
        this.target = null;

        target.mTvTitle = null;
        target.mIvClose = null;
        target.mIvBack = null;
        target.mIvShare = null;
        target.mIvAnalysis = null;

        // Each listener captured target, so removing the listeners drops the views' references to
        // the delegate.
        view2131296558.setOnClickListener(null);
        view2131296558 = null;
        view2131296389.setOnClickListener(null);
        view2131296389 = null;
        view2131296962.setOnClickListener(null);
        view2131296962 = null;
        view2131296942.setOnClickListener(null);
        view2131296942 = null;
        MethodTrace.exit(6765);
    }
}
