package com.solvilix.speak.course.thiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;
import com.solvilix.speak.course.thiz.view.StoryCourseView;

import java.util.ArrayList;
import java.util.List;

/**
 * The story course's comments: the author's avatar and name, the day it was written and the text.
 * A row reports its comment, the avatar or name the comment's author.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    public interface OnCommentActionListener {
        void onCommentClick(StoryCourseView.CommentItem item);

        void onWidthChanged(int width);

        void onCommentUserClick(StoryCourseView.CommentItem item);
    }

    private final Context context;
    private final List<StoryCourseView.CommentItem> items = new ArrayList<>();
    private OnCommentActionListener listener;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<StoryCourseView.CommentItem> comments) {
        items.clear();
        if (comments != null) items.addAll(comments);
        notifyDataSetChanged();
    }

    public void addData(List<StoryCourseView.CommentItem> comments) {
        if (comments == null || comments.isEmpty()) return;
        int start = items.size();
        items.addAll(comments);
        notifyItemRangeInserted(start, comments.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story_course_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final StoryCourseView.CommentItem item = items.get(position);
        holder.name.setText(item.nickname);
        holder.content.setText(item.content);
        // createdAt is ISO 8601; the row shows its day.
        holder.time.setText(item.createdAt != null && item.createdAt.length() >= 10
                ? item.createdAt.substring(0, 10) : item.createdAt);
        GlideImageLoader.with(context).load(item.avatarUrl).circleCrop().into(holder.avatar).start();
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onCommentClick(item);
        });
        View.OnClickListener user = v -> {
            if (listener != null) listener.onCommentUserClick(item);
        };
        holder.avatar.setOnClickListener(user);
        holder.name.setOnClickListener(user);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView time;
        final TextView content;

        ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_story_comment_avatar);
            name = view.findViewById(R.id.tv_story_comment_name);
            time = view.findViewById(R.id.tv_story_comment_time);
            content = view.findViewById(R.id.tv_story_comment_content);
        }
    }
}
