/*
 * Shows the consolidation intro items in a RecyclerView. Each IntroItem supplies text, optional
 * feature words, optional avatar URLs and a playing flag, and bindItem turns that into a row's
 * views. onCreateViewHolder and onBindViewHolder delegate to inflateViewHolder and bindItem. Taps
 * on a row's audio icon go through the ViewHolder to the adapter's listener, which must be an
 * AudioClickListener, along with the row's bound position. The caller then changes playing and
 * notifies the adapter, and rebinding starts or stops the icon animation.
 */
package com.solvilix.speak.learning.tradition.consolidation.intro.adapter;

import android.content.Context;
import android.graphics.Color;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

import java.util.List;

public class ConsolidationIntroAdapter
extends BaseRecyclerAdapter {
    /**
     * Created once from the constructor's context and reused for every avatar load, so loads
     * follow that context's Glide lifecycle.
     */
    private RequestManager glideManager;
    private LayoutInflater inflater;

    public ConsolidationIntroAdapter(Context context) {
        super(context);
        MethodTrace.enter(3392);
        this.inflater = LayoutInflater.from(context);
        this.glideManager = Glide.with(context);
        MethodTrace.exit(3392);
    }

    public void bindItem(final ViewHolder viewHolder, int position) {
        MethodTrace.enter(3394);
        IntroItem introItem = (IntroItem)this.getItem(position);
        // Rows are recycled, so the icon may still hold a running animation from an earlier item;
        // stopping it first keeps a non-playing row from animating.
        Drawable drawable = viewHolder.ivAudio.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable)drawable).stop();
        }
        if (introItem.playing) {
            // A fresh drawable is fetched on each bind; the cast requires
            // tradition_intro_audio_playing to inflate to an AnimationDrawable.
            final AnimationDrawable animation = (AnimationDrawable)this.context.getResources().getDrawable(R.drawable.tradition_intro_audio_playing);
            viewHolder.ivAudio.setImageDrawable(animation);
            // Starting is deferred past the next layout pass and then posted once more, so the
            // animation begins after the icon is laid out rather than during binding; the listener
            // removes itself so it fires only once.
            viewHolder.ivAudio.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                {
                    MethodTrace.enter(3390);
                    MethodTrace.exit(3390);
                }

                @Override
                public void onGlobalLayout() {
                    MethodTrace.enter(3391);
                    viewHolder.ivAudio.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewHolder.ivAudio.post(new Runnable(){
                        {
                            MethodTrace.enter(3397);
                            MethodTrace.exit(3397);
                        }

                        @Override
                        public void run() {
                            MethodTrace.enter(3398);
                            // setVisible with restart true rewinds to the first frame before start
                            // runs.
                            animation.setVisible(true, true);
                            animation.start();
                            MethodTrace.exit(3398);
                        }
                    });
                    MethodTrace.exit(3391);
                }
            });
        } else {
            viewHolder.ivAudio.setImageResource(R.drawable.tradition_intro_audio);
        }
        viewHolder.tvContent.setText(introItem.content);
        viewHolder.tvFeatureWords.setText(introItem.featureWords);
        // Null or empty feature words use GONE, so the line takes no space.
        viewHolder.tvFeatureWords.setVisibility(TextUtils.isEmpty(introItem.featureWords) ? View.GONE : View.VISIBLE);
        // With at least one avatar URL, the avatar and mask are shown over a transparent audio
        // background, and the early return skips the no-avatar branch below.
        if (introItem.avatarUrls != null && !introItem.avatarUrls.isEmpty()) {
            viewHolder.ivAudio.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.ivAvatar.setVisibility(View.VISIBLE);
            viewHolder.viewMask.setVisibility(View.VISIBLE);
            GlideImageLoader.with(this.glideManager).into(viewHolder.ivAvatar).urls(introItem.avatarUrls).start();
            MethodTrace.exit(3394);
            return;
        }
        // With null or empty avatar URLs, the avatar uses INVISIBLE so the row keeps its size, and
        // its drawable is cleared so a recycled row does not show the previous item's picture.
        viewHolder.ivAudio.setBackgroundResource(R.drawable.tradition_intro_audio_bg);
        viewHolder.ivAvatar.setVisibility(View.INVISIBLE);
        viewHolder.viewMask.setVisibility(View.INVISIBLE);
        viewHolder.ivAvatar.setImageDrawable(null);
        MethodTrace.exit(3394);
    }

    public ViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        MethodTrace.enter(3393);
        // attachToRoot is false because RecyclerView attaches item views itself.
        ViewHolder holder = new ViewHolder(this.inflater.inflate(R.layout.item_tradition_consolidation_intro, viewGroup, false));
        MethodTrace.exit(3393);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(3395);
        this.bindItem((ViewHolder)holder, position);
        MethodTrace.exit(3395);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MethodTrace.enter(3396);
        ViewHolder holder = this.inflateViewHolder(viewGroup, viewType);
        MethodTrace.exit(3396);
        return holder;
    }

    /**
     * Plain row model filled by the view layer; playing decides which icon bindItem shows.
     */
    public static class IntroItem {
        public List<String> avatarUrls;
        public String content;
        public String featureWords;
        public boolean playing;

        public IntroItem() {
            MethodTrace.enter(3402);
            MethodTrace.exit(3402);
        }
    }

    /**
     * The listener given to setListener must implement this interface, because onAudioClicked
     * casts to it.
     */
    public static interface AudioClickListener
    extends BaseRecyclerAdapter.OnItemClickListener {
        public void onAudioClick(int position);
    }

    public class ViewHolder
    extends BaseRecyclerAdapter.ItemViewHolder {
        @BindView(value=R.id.iv_audio)
        ImageView ivAudio;
        @BindView(value=R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(value=R.id.tv_content)
        TextView tvContent;
        @BindView(value=R.id.tv_feature_words)
        TextView tvFeatureWords;
        @BindView(value=R.id.view_mask)
        View viewMask;

        public ViewHolder(View view) {
            super(view);
            MethodTrace.enter(3388);
            ButterKnife.bind(this, view);
            MethodTrace.exit(3388);
        }

        @OnClick(value={R.id.iv_audio})
        void onAudioClicked() {
            MethodTrace.enter(3389);
            // With no listener set, taps do nothing.
            if (ConsolidationIntroAdapter.this.getListener() != null) {
                ((AudioClickListener)ConsolidationIntroAdapter.this.getListener()).onAudioClick(this.getBoundPosition());
            }
            MethodTrace.exit(3389);
        }
    }

}
