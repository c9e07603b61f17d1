/*
 * Lists ListenNewsTip entries, one row per tip showing its content and info. Rows are inflated in
 * onCreateViewHolder and bound once in the TipsViewHolder constructor. onBindViewHolder only
 * copies the item's two strings into the stored views.
 */
package com.solvilix.speak.learning.intensive.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.speak.R;

import util.ViewHelper;
import views.ListenNewsQuizMainView;

/**
 * 听力新闻小贴士
 */
public class ListenNewsTipsAdapter extends BaseRecyclerAdapter<ListenNewsTipsAdapter.TipsViewHolder, BaseRecyclerAdapter.OnItemClickListener, ListenNewsQuizMainView.ListenNewsTip> {

    private LayoutInflater inflater;

    public ListenNewsTipsAdapter(Context context) {
        super(context);
        // Set after super(context) from the constructor argument rather than from a base field.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(TipsViewHolder holder, int position) {
        ListenNewsQuizMainView.ListenNewsTip tip = getItem(position);
        // Both views are overwritten on every bind, so a recycled row never shows an earlier tip.
        holder.mContent.setText(tip.content);
        holder.mInfo.setText(tip.info);
    }

    @Override
    public TipsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_listen_news_tip, parent, false);
        return new TipsViewHolder(v);
    }

    public class TipsViewHolder extends ItemViewHolder {

        @BindView(R.id.listen_news_content)
        TextView mContent;
        @BindView(R.id.listen_news_info)
        TextView mInfo;

        public TipsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Styling runs once per holder, after ButterKnife.bind has filled mContent.
            ViewHelper.applyStyle(mContent);
        }
    }

}
