/*
 * Binds the views of one category row holder to its fields and later clears them. The constructor
 * looks up each view by resource id inside the row view and stores it on the holder. Each lookup
 * also gets the field name for its error message. unbind nulls the holder and all ten fields, and
 * it can succeed only once per binding object.
 */
package com.solvilix.speak.home.main.allcourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvilix.speak.R;

public class CategoryAdapter$MyViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being bound; it becomes null after unbind, which marks the bindings as released.
     */
    private CategoryAdapter.MyViewHolder target;

    @UiThread
    public CategoryAdapter$MyViewHolder_ViewBinding(CategoryAdapter.MyViewHolder target, View view) {
        this.target = target;
        target.tvCategory = Utils.findRequiredViewAsType(view, R.id.category, "field 'tvCategory'",
                TextView.class);
        target.ivLogoLeft = Utils.findRequiredViewAsType(view, R.id.logo_left, "field 'ivLogoLeft'",
                ImageView.class);
        target.ivLogoright =
                Utils.findRequiredViewAsType(view, R.id.logo_right, "field 'ivLogoright'",
                        ImageView.class);
        target.tvUnitAndLessonLeft =
                Utils.findRequiredViewAsType(view, R.id.unit_and_lesson_left,
                        "field 'tvUnitAndLessonLeft'", TextView.class);
        target.tvUnitAndLessonRight =
                Utils.findRequiredViewAsType(view, R.id.unit_and_lesson_right,
                        "field 'tvUnitAndLessonRight'", TextView.class);
        target.tvTitleLeft =
                Utils.findRequiredViewAsType(view, R.id.title_left, "field 'tvTitleLeft'",
                        TextView.class);
        target.tvTitleRight =
                Utils.findRequiredViewAsType(view, R.id.title_right, "field 'tvTitleRight'",
                        TextView.class);
        target.containerLeft =
                Utils.findRequiredViewAsType(view, R.id.container_left, "field 'containerLeft'",
                        LinearLayout.class);
        target.containerRight =
                Utils.findRequiredViewAsType(view, R.id.container_right, "field 'containerRight'",
                        LinearLayout.class);
        target.tvMore = Utils.findRequiredViewAsType(view, R.id.more, "field 'tvMore'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryAdapter.MyViewHolder target = this.target;
        // A second unbind on the same binding lands here, because target was already set to null
        // below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared before the fields so that any later unbind call reaches the
        // check above.
        this.target = null;

        target.tvCategory = null;
        target.ivLogoLeft = null;
        target.ivLogoright = null;
        target.tvUnitAndLessonLeft = null;
        target.tvUnitAndLessonRight = null;
        target.tvTitleLeft = null;
        target.tvTitleRight = null;
        target.containerLeft = null;
        target.containerRight = null;
        target.tvMore = null;
    }
}
