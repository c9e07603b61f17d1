/*
 * Shows a list of story lines, each with its text, optional feature words and a sound icon that
 * animates while that line's audio plays. Callers fill the list with StoryItem objects and toggle
 * their playing flags. On each rebind, bind reads the flag and either starts a fresh frame
 * animation or stops the old one and shows the idle image. Taps on the icon go through the holder
 * to a SoundClickListener with the row's adapter position. onCreateViewHolder and onBindViewHolder
 * only forward to createHolder and bind.
 */
package com.solvilix.speak.learning.story.consolidation.intro.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class StoryConsolidationIntroAdapter extends BaseRecyclerAdapter {

    private LayoutInflater inflater;
    /**
     * Loaded once in the constructor and shared by every idle row, so switching a row back to idle
     * does not reload the resource.
     */
    private Drawable idleDrawable;

    public StoryConsolidationIntroAdapter(Context context) {
        super(context);
        MethodTrace.enter(4902);
        this.inflater = LayoutInflater.from(context);
        this.idleDrawable = context.getResources().getDrawable(R.drawable.story_intro_audio_idle);
        MethodTrace.exit(4902);
    }


    /**
     * Runs on every rebind, including the single-row refreshes that the intro view triggers when
     * playback ends or fails; that rebind is what stops a finished row's animation.
     */
    public void bind(final StoryConsolidationIntroAdapter.StoryConsolidationIntroViewHolder holder, int position) {
        MethodTrace.enter(4904);
        // The base adapter holds items untyped, so anything other than a StoryItem at this
        // position throws ClassCastException.
        final StoryConsolidationIntroAdapter.StoryItem item = (StoryConsolidationIntroAdapter.StoryItem) getItem(position);
        if (item.playing) {
            // A new drawable is fetched each time the row is bound as playing, so no animation
            // state carries over from an earlier play.
            final AnimationDrawable drawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.story_intro_audio_playing);
            holder.ivSound.setImageDrawable(drawable);
            // The start is deferred until the icon's next global layout pass and then posted to
            // its message queue, so it runs after the new drawable is in place.
            holder.ivSound.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                {
                    MethodTrace.enter(4900);
                    MethodTrace.exit(4900);
                }

                @Override
                public void onGlobalLayout() {
                    MethodTrace.enter(4901);
                    // Removing the listener first makes the start happen once per bind rather than
                    // on every later layout.
                    holder.ivSound.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    holder.ivSound.post(new Runnable() {
                        {
                            MethodTrace.enter(4913);
                            MethodTrace.exit(4913);
                        }

                        @Override
                        public void run() {
                            MethodTrace.enter(4914);
                            // setVisible(true, true) resets the animation to its first frame
                            // before start runs.
                            drawable.setVisible(true, true);
                            drawable.start();
                            MethodTrace.exit(4914);
                        }
                    });
                    MethodTrace.exit(4901);
                }
            });

        } else {
            // A row leaving the playing state may still hold a running AnimationDrawable from an
            // earlier bind. Stopping it before the image is swapped halts the frame cycling.
            Drawable drawable = holder.ivSound.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            holder.ivSound.setImageDrawable(idleDrawable);
        }
        holder.tvContent.setText(item.content);
        holder.tvFeatureWords.setText(item.featureWords);
        // Null or empty feature words set the view to GONE, so it takes no space; any other text
        // makes it visible.
        holder.tvFeatureWords.setVisibility(TextUtils.isEmpty(item.featureWords) ? View.GONE : View.VISIBLE);
        MethodTrace.exit(4904);
    }

    /**
     * Every row uses the same layout, and viewType is ignored.
     */
    public StoryConsolidationIntroAdapter.StoryConsolidationIntroViewHolder createHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(4903);
        StoryConsolidationIntroAdapter.StoryConsolidationIntroViewHolder holder = new StoryConsolidationIntroAdapter.StoryConsolidationIntroViewHolder(inflater.inflate(R.layout.item_story_consolidation_intro, parent, false));
        MethodTrace.exit(4903);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MethodTrace.enter(4905);
        bind(((StoryConsolidationIntroViewHolder) viewHolder), i);
        MethodTrace.exit(4905);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MethodTrace.enter(4906);
        StoryConsolidationIntroViewHolder holder = createHolder(viewGroup, i);
        MethodTrace.exit(4906);
        return holder;
    }

    public class StoryConsolidationIntroViewHolder extends BaseRecyclerAdapter.ItemViewHolder {

        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_feature_words)
        TextView tvFeatureWords;
        @BindView(R.id.iv_sound)
        ImageView ivSound;

        public StoryConsolidationIntroViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(4908);
            ButterKnife.bind(this, itemView);
            MethodTrace.exit(4908);
        }

        @OnClick(R.id.iv_sound)
        void onAudioClicked() {
            MethodTrace.enter(4909);
            // With no listener set, the tap is ignored. A listener that is not a
            // SoundClickListener makes the cast throw. getAdapterPosition can return -1 for a row
            // being removed, and playAudioAt ignores negative positions.
            if (getListener() != null) {
                ((SoundClickListener) getListener()).onSoundClick(getAdapterPosition());
            }
            MethodTrace.exit(4909);
        }
    }

    public interface SoundClickListener extends BaseRecyclerAdapter.OnItemClickListener {
        void onSoundClick(int position);
    }

    /**
     * Display state for one row. The intro view copies content and featureWords from its page data
     * and flips playing as audio loads and ends.
     */
    public static class StoryItem {
        public boolean playing;//是否正在播放
        public String content;
        public String featureWords;

        public StoryItem() {
            MethodTrace.enter(4907);
            MethodTrace.exit(4907);
        }
    }
}
