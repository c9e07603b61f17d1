/*
 * Lists ListenNewsQuiz entries as rows with a cover image, title, source, duration, date and a
 * completion mark. onCreateViewHolder inflates a row, and the Holder constructor binds its views
 * and keeps a Glide request manager. onBindViewHolder refreshes every view from the item at the
 * position each time the row is reused.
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
import com.solvilix.speak.common.model.ListenNewsQuiz;

public class NewsAnswerListAdapter extends BaseRecyclerAdapter<NewsAnswerListAdapter.Holder, BaseRecyclerAdapter.OnItemClickListener, ListenNewsQuiz> {

    public NewsAnswerListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ListenNewsQuiz listenNewsQuiz = getItem(position);
        // A null item returns early, leaving whatever the recycled row showed before.
        if (listenNewsQuiz == null) {
            return;
        }

        // Only the source gets the "来源：" label. Duration and date are shown as the item holds
        // them.
        holder.source.setText(String.format("来源：%s", listenNewsQuiz.source));
        holder.title.setText(listenNewsQuiz.title);
        holder.duration.setText(listenNewsQuiz.duration);
        holder.date.setText(listenNewsQuiz.date);
        // GONE removes the mark and its space when the quiz is not finished.
        holder.complete.setVisibility(listenNewsQuiz.isFinished ? View.VISIBLE : View.GONE);

        // Goes through the holder's manager from Glide.with(view), so the load follows the
        // lifecycle Glide ties to that view.
        GlideImageLoader.with(holder.glideManager)
                .into(holder.cover).load(listenNewsQuiz.coverUrl)
                .start();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes in the XML are not turned into
        // layout params at this point.
        View i = LayoutInflater.from(context).inflate(R.layout.item_listen_news_answer_list, null);
        return new Holder(i);
    }

    class Holder extends BaseRecyclerAdapter.ItemViewHolder {

        private RequestManager glideManager;
        @BindView(R.id.cover)
        ImageView cover;
        @BindView(R.id.complete)
        ImageView complete;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.source)
        TextView source;
        @BindView(R.id.duration)
        TextView duration;
        @BindView(R.id.date)
        TextView date;

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Created once per holder, after binding, and reused for every later bind of this row.
            glideManager = Glide.with(view);
        }
    }
}
