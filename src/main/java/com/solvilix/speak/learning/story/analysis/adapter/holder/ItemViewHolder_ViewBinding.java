/*
 * Butter Knife binding for ItemViewHolder. The constructor looks up each of the seven annotated
 * views in the row by id and assigns it to the holder's field, and unbind sets them all back to
 * null. The holder sets its click and word listeners itself, so nothing here attaches or removes a
 * listener.
 */
package com.solvilix.speak.learning.story.analysis.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import com.solvilix.speak.R;
import butterknife.internal.Utils;

import com.solvilix.biz.ws.WordSelectionView;
import com.solvilix.lib.anr.mt.MethodTrace;

public class ItemViewHolder_ViewBinding implements Unbinder {
    private ItemViewHolder target;

    @UiThread
    public ItemViewHolder_ViewBinding(ItemViewHolder target, View source) {
        MethodTrace.enter(4826);
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.ivAvatar = Utils.findRequiredViewAsType(source,
                R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.ivMediaController = Utils.findRequiredViewAsType(source,
                R.id.iv_media_controller, "field 'ivMediaController'", ImageView.class);
        target.content = Utils.findRequiredViewAsType(source,
                R.id.content, "field 'content'", WordSelectionView.class);
        target.containerDetail = Utils.findRequiredViewAsType(source,
                R.id.container_detail, "field 'containerDetail'", LinearLayout.class);
        target.tvTranslation = Utils.findRequiredViewAsType(source,
                R.id.tv_translation, "field 'tvTranslation'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source,
                R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.space = Utils.findRequiredViewAsType(source,
                R.id.space, "field 'space'", Space.class);
        MethodTrace.exit(4826);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(4827);
        ItemViewHolder target = this.target;
        // A second unbind throws. The trace exit runs before the throw so its enter still gets a
        // matching exit.
        if (target == null) {
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(4827);
            throw e;
        }
        // Cleared before the fields, so this binding cannot act on the holder again.
        this.target = null;

        target.ivAvatar = null;
        target.ivMediaController = null;
        target.content = null;
        target.containerDetail = null;
        target.tvTranslation = null;
        target.tvDetail = null;
        target.space = null;
        MethodTrace.exit(4827);
    }
}
