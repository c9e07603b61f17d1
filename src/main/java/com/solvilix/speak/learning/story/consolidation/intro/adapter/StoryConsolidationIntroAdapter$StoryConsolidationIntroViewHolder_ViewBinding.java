/*
 * Wires a story intro row's views into its holder. The constructor looks up the sound icon and two
 * text views by id, stores them in the holder's fields, and routes taps on the icon to the
 * holder's onAudioClicked. The constructor must run before the holder reads any of those fields.
 * unbind may run at most once, and it undoes all of this.
 */
package com.solvilix.speak.learning.story.consolidation.intro.adapter;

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

public class StoryConsolidationIntroAdapter$StoryConsolidationIntroViewHolder_ViewBinding implements Unbinder {
    private StoryConsolidationIntroAdapter.StoryConsolidationIntroViewHolder holder;
    /**
     * Kept only so unbind can detach the click listener it installed on the icon.
     */
    private View soundView;

    @UiThread
    public StoryConsolidationIntroAdapter$StoryConsolidationIntroViewHolder_ViewBinding(final StoryConsolidationIntroAdapter.StoryConsolidationIntroViewHolder holder, View view) {
        MethodTrace.enter(4898);
        this.holder = holder;
        // findRequiredView throws if the id is absent from the row layout, so a layout without the
        // icon fails here rather than later with a null field.
        View view2 = Utils.findRequiredView(view, R.id.iv_sound, "field 'ivSound' and method 'onAudioClicked'");
        holder.ivSound = Utils.castView(view2, R.id.iv_sound, "field 'ivSound'", ImageView.class);
        this.soundView = view2;
        // The debouncing listener filters rapid repeat taps, so a burst of taps asks for the sound
        // once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(4910);
                MethodTrace.exit(4910);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(4911);
                holder.onAudioClicked();
                MethodTrace.exit(4911);
            }
        });
        holder.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        holder.tvFeatureWords = Utils.findRequiredViewAsType(view, R.id.tv_feature_words, "field 'tvFeatureWords'", TextView.class);
        MethodTrace.exit(4898);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(4899);
        StoryConsolidationIntroAdapter.StoryConsolidationIntroViewHolder holder = this.holder;
        // A null holder means unbind already ran, so a second call throws. MethodTrace.exit is
        // called before the throw so that the enter/exit pair stays balanced.
        if (holder == null) {
            IllegalStateException ise = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(4899);
            throw ise;
        }
        this.holder = null;
        holder.ivSound = null;
        holder.tvContent = null;
        holder.tvFeatureWords = null;
        this.soundView.setOnClickListener(null);
        this.soundView = null;
        MethodTrace.exit(4899);
    }
}
