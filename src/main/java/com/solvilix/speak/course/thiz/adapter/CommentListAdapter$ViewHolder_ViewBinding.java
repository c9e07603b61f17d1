/*
 * Connects a comment-row ViewHolder to its child views. The constructor finds each required child
 * by id and type and stores it in the holder's field. unbind clears those fields again. The
 * constructor must run first, and a second unbind throws because target is already null by then.
 * Every method is wrapped in a MethodTrace enter/exit pair with the same number.
 */
package com.solvilix.speak.course.thiz.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bun.miitmdid.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class CommentListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CommentListAdapter.ViewHolder target;

    @UiThread
    public CommentListAdapter$ViewHolder_ViewBinding(CommentListAdapter.ViewHolder viewHolder, View view) {
        MethodTrace.enter(2876);
        this.target = viewHolder;
        // findRequiredViewAsType fails when the id is absent or the view is of another class. The
        // quoted text names the field in that failure message.
        viewHolder.ivAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        viewHolder.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        viewHolder.tvTime = Utils.findRequiredViewAsType(view, R.id.time, "field 'tvTime'", TextView.class);
        viewHolder.tvComment = Utils.findRequiredViewAsType(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
        MethodTrace.exit(2876);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(2877);
        CommentListAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            // Clearing target before the holder's fields means any later unbind call takes the
            // throwing path below.
            this.target = null;
            viewHolder.ivAvatar = null;
            viewHolder.tvName = null;
            viewHolder.tvTime = null;
            viewHolder.tvComment = null;
            MethodTrace.exit(2877);
            return;
        }
        IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
        // The exit is recorded before the throw, so the trace still gets a matching pair on the
        // failure path.
        MethodTrace.exit(2877);
        throw illegalStateException;
    }
}
