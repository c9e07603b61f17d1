/*
 * Backs a group's topic list, with pages added one after another. addData only appends and
 * triggers a redraw. getView fills a recycled or new row from the topic at that position.
 */
package com.solvilix.biz.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvilix.biz.R;
import com.solvilix.biz.group.sdk.forum.TopicThread;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics of a group's post list, one row each: title, author and the number of posts; pages are appended.
 */
public class TopicThreadAdapter extends BaseAdapter {

    private final Context context;
    private final List<TopicThread> topics = new ArrayList<>();

    public TopicThreadAdapter(Context context) {
        this.context = context;
    }

    /**
     * Never clears, so starting over needs a new adapter instance. A null page adds nothing but
     * still triggers a redraw.
     */
    public void addData(List<TopicThread> data) {
        if (data != null) {
            topics.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public TopicThread getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are reused, and title, author and post count are all set each time, so no text
        // carries over.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.biz_group_item_topic_thread, parent, false);
        // A topic without an author shows an empty author line below.
        TopicThread topic = getItem(position);
        ((TextView) view.findViewById(R.id.topic_title)).setText(topic.title);
        ((TextView) view.findViewById(R.id.topic_author)).setText(topic.author != null ? topic.author.nickname : "");
        ((TextView) view.findViewById(R.id.topic_posts)).setText(
                context.getString(R.string.biz_group_topic_posts, topic.posts));
        return view;
    }
}
