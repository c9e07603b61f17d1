/*
 * Connects a lesson-row ViewHolder to its two title views, its star container and its five star
 * images. The constructor looks each one up by id and expected type, and unbind clears them all
 * and forgets the holder. Because target becomes null on the first unbind, calling it again throws
 * IllegalStateException. Each method records a numbered MethodTrace enter and exit, with the exit
 * placed before every return or throw.
 */
package com.solvilix.speak.course.thiz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class UnitLessonAdapter$ViewHolder_ViewBinding implements Unbinder {
    private UnitLessonAdapter.ViewHolder target;

    @UiThread
    public UnitLessonAdapter$ViewHolder_ViewBinding(UnitLessonAdapter.ViewHolder viewHolder, View view) {
        MethodTrace.enter(2852);
        this.target = viewHolder;
        // The lookups fail with a message naming the field if a view is absent or has an
        // unexpected type.
        viewHolder.tvTitleCn = Utils.findRequiredViewAsType(view, R.id.title_cn, "field 'tvTitleCn'", TextView.class);
        viewHolder.tvTitleEn = Utils.findRequiredViewAsType(view, R.id.title_en, "field 'tvTitleEn'", TextView.class);
        // containerStars is package-private in the holder, and this class can set it directly
        // because both are in the same package.
        viewHolder.containerStars = Utils.findRequiredViewAsType(view, R.id.container_stars, "field 'containerStars'", LinearLayout.class);
        // The five stars are found separately, and bindLesson fills them in order from star1 to
        // star5.
        viewHolder.ivStar1 = Utils.findRequiredViewAsType(view, R.id.star1, "field 'ivStar1'", ImageView.class);
        viewHolder.ivStar2 = Utils.findRequiredViewAsType(view, R.id.star2, "field 'ivStar2'", ImageView.class);
        viewHolder.ivStar3 = Utils.findRequiredViewAsType(view, R.id.star3, "field 'ivStar3'", ImageView.class);
        viewHolder.ivStar4 = Utils.findRequiredViewAsType(view, R.id.star4, "field 'ivStar4'", ImageView.class);
        viewHolder.ivStar5 = Utils.findRequiredViewAsType(view, R.id.star5, "field 'ivStar5'", ImageView.class);
        MethodTrace.exit(2852);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(2853);
        UnitLessonAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            // target is nulled before the fields so that a repeated unbind takes the throwing
            // branch.
            this.target = null;
            viewHolder.tvTitleCn = null;
            viewHolder.tvTitleEn = null;
            viewHolder.containerStars = null;
            viewHolder.ivStar1 = null;
            viewHolder.ivStar2 = null;
            viewHolder.ivStar3 = null;
            viewHolder.ivStar4 = null;
            viewHolder.ivStar5 = null;
            MethodTrace.exit(2853);
            return;
        }
        IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
        MethodTrace.exit(2853);
        // The exit is logged before the exception leaves, keeping the trace balanced.
        throw illegalStateException;
    }
}
