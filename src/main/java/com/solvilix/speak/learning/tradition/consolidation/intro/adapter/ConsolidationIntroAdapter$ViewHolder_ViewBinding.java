/*
 * Connects a ConsolidationIntroAdapter.ViewHolder to its item layout. The constructor finds the
 * audio icon, avatar, two text views and mask view, assigns them to the holder, and routes
 * debounced taps on the audio icon to onAudioClicked. The audio view is remembered here so unbind
 * can detach that listener. unbind nulls everything and throws IllegalStateException if called a
 * second time.
 */
package com.solvilix.speak.learning.tradition.consolidation.intro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class ConsolidationIntroAdapter$ViewHolder_ViewBinding
implements Unbinder {
    private ConsolidationIntroAdapter.ViewHolder target;
    private View audioView;

    @UiThread
    public ConsolidationIntroAdapter$ViewHolder_ViewBinding(ConsolidationIntroAdapter.ViewHolder viewHolder, View view) {
        MethodTrace.enter(3403);
        this.target = viewHolder;
        // iv_audio is looked up untyped and then cast with castView because the same View object
        // is needed both for the ImageView field and for the click listener.
        View view2 = Utils.findRequiredView(view, R.id.iv_audio, "field 'ivAudio' and method 'onAudioClicked'");
        viewHolder.ivAudio = Utils.castView(view2, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
        this.audioView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){
            {
                MethodTrace.enter(3400);
                MethodTrace.exit(3400);
            }

            @Override
            public void doClick(View view) {
                MethodTrace.enter(3401);
                viewHolder.onAudioClicked();
                MethodTrace.exit(3401);
            }
        });
        // The remaining views are plain fields with no click handling; each lookup throws if its
        // id is missing.
        viewHolder.ivAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        viewHolder.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        viewHolder.tvFeatureWords = Utils.findRequiredViewAsType(view, R.id.tv_feature_words, "field 'tvFeatureWords'", TextView.class);
        viewHolder.viewMask = Utils.findRequiredView(view, R.id.view_mask, "field 'viewMask'");
        MethodTrace.exit(3403);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(3404);
        ConsolidationIntroAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(3404);
            throw illegalStateException;
        }
        // Nulling target first makes a repeated unbind fail the check above, and removing the
        // listener drops the anonymous class's reference to the holder.
        this.target = null;
        viewHolder.ivAudio = null;
        viewHolder.ivAvatar = null;
        viewHolder.tvContent = null;
        viewHolder.tvFeatureWords = null;
        viewHolder.viewMask = null;
        this.audioView.setOnClickListener(null);
        this.audioView = null;
        MethodTrace.exit(3404);
    }
}
