/*
 * Shows a RecyclerView list of listening-news rows, one per ListenNews item held by the base
 * adapter. onCreateViewHolder inflates a row and builds a ListNewsViewHolder. That constructor
 * binds the row's views once and keeps a Glide request manager for the row. onBindViewHolder then
 * fills those same views from the item at the given position each time the row is reused.
 */
package com.solvilix.speak.learning.intensive.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.ListenNews;

import util.ViewHelper;

/**
 * 听力新闻列表
 */
public class ListenNewsListAdapter extends BaseRecyclerAdapter<ListenNewsListAdapter.ListNewsViewHolder, BaseRecyclerAdapter.OnItemClickListener, ListenNews> {

    /**
     * Field initializers run after super(context) returns, so this reads the context field in
     * whatever state the base constructor left it.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);

    public ListenNewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ListNewsViewHolder holder, int position) {
        ListenNews news = getItem(position);
        // Loads the title background through the holder's own request manager, so the request
        // follows the lifecycle Glide ties to the row's view.
        GlideImageLoader.with(holder.glideManager)
                .into(holder.mIvTitleBg).load(news.titleBgUrl).start();
        // Every view is set on each bind because a recycled row still shows the previous item's
        // text and visibility.
        holder.mTvSource.setText(String.format("来源：%s", news.source));
        holder.mTvDuration.setText(String.format("时长：%s", news.duration));
        // INVISIBLE keeps the read icon's space so the row layout does not shift. The debug mark
        // below uses GONE and takes no space when hidden.
        holder.mIvRead.setVisibility(news.isFinished ? View.VISIBLE : View.INVISIBLE);
        holder.mTvDate.setText(news.date);
        holder.mTitle.setText(news.title);
        holder.mDebugMark.setVisibility(news.isDebugMark ? View.VISIBLE : View.GONE);
    }

    @Override
    public ListNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the attaching to the RecyclerView.
        View v = inflater.inflate(R.layout.item_listen_news, parent, false);
        return new ListNewsViewHolder(v);
    }

    public class ListNewsViewHolder extends ItemViewHolder {
        @BindView(R.id.listen_news_item_bg)
        ImageView mIvTitleBg;
        @BindView(R.id.listen_news_source)
        TextView mTvSource;
        @BindView(R.id.listen_news_duration)
        TextView mTvDuration;
        @BindView(R.id.listen_news_read)
        ImageView mIvRead;
        @BindView(R.id.listen_news_date)
        TextView mTvDate;
        @BindView(R.id.listen_news_item_title)
        TextView mTitle;
        @BindView(R.id.listen_news_item_debug_mark)
        View mDebugMark;
        private RequestManager glideManager;

        public ListNewsViewHolder(View itemView) {
            super(itemView);
            // Must come before applyStyle(mTitle), since mTitle stays null until binding fills it.
            ButterKnife.bind(this, itemView);
            ViewHelper.applyStyle(mTitle);
            glideManager = Glide.with(itemView);
        }
    }

}
