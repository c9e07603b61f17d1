/*
 * Shows a list of course comments in a RecyclerView. setComments copies a non-null list into the
 * adapter's own list and refreshes every row. onCreateViewHolder inflates item_course_comment, and
 * onBindViewHolder hands off to bindComment. bindComment loads a circle-cropped avatar, sets the
 * name and text, and builds a short time label from the createdAt string. Tapping an avatar posts
 * a CommentClickEvent on BusUtils carrying the holder's layout position minus one.
 */
package com.solvilix.speak.course.thiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bun.miitmdid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.lib.anr.mt.MethodTrace;

import events.CommentClickEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import coursedetail.CourseDetailView;

import event.bus.BusUtils;

public class CommentListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list. setComments replaces its contents rather than the reference, so
     * later edits to the caller's list are not shown.
     */
    private List<CourseDetailView.Comment> comments;
    private Context context;
    private SimpleDateFormat dateFormat;
    private RequestManager requestManager;

    public CommentListAdapter(Context context, RequestManager requestManager) {
        MethodTrace.enter(2863);
        this.comments = new ArrayList<>();
        // SimpleDateFormat keeps internal state while parsing. This single instance is shared by
        // every bind call, so it must stay on one thread.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        this.context = context;
        this.requestManager = requestManager;
        // The zone set here affects only the formatter. The label fields are read later through
        // Date getters, which use the device's default time zone.
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        MethodTrace.exit(2863);
    }

    /**
     * Reads the comment at position, so position must be within getItemCount. The time label is
     * written only after the date parses.
     */
    public void bindComment(ViewHolder viewHolder, int position) {
        MethodTrace.enter(2866);
        CourseDetailView.Comment comment = this.comments.get(position);
        // The avatar is cropped to a circle and loaded through the RequestManager passed into the
        // constructor.
        GlideImageLoader.with(this.requestManager).into(viewHolder.ivAvatar).load(comment.avatarUrl).circleCrop().show();
        viewHolder.tvComment.setText(comment.content);
        viewHolder.tvName.setText(comment.name);
        try {
            String month;
            String hour;
            // If parsing fails, tvTime keeps whatever text this recycled holder showed before.
            Date date = this.dateFormat.parse(comment.createdAt);
            // Date.getMonth is zero-based, hence the +1. Months below 10 get a leading zero, so
            // month index 2 becomes "03".
            if (date.getMonth() + 1 < 10) {
                StringBuilder sb = new StringBuilder();
                sb.append("0");
                sb.append(date.getMonth() + 1);
                month = sb.toString();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(date.getMonth() + 1);
                sb.append("");
                month = sb.toString();
            }
            // Hours are padded the same way: 9 becomes "09" and 14 stays "14".
            if (date.getHours() < 10) {
                StringBuilder sb = new StringBuilder();
                sb.append("0");
                sb.append(date.getHours());
                hour = sb.toString();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(date.getHours());
                sb.append("");
                hour = sb.toString();
            }
            String minute = date.getMinutes() < 10 ? "0" + date.getMinutes() : "" + date.getMinutes();
            // The day is not padded, and two spaces separate date and time. For example, month
            // index 2, day 7, 9 hours and 5 minutes give "03.7  09:05".
            viewHolder.tvTime.setText(month + "." + date.getDate() + "  " + hour + ":" + minute);
        } catch (ParseException e) {
            // A parse failure is only printed; binding carries on and the row still shows name,
            // text and avatar.
            e.printStackTrace();
        }
        MethodTrace.exit(2866);
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself.
     */
    public ViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        MethodTrace.enter(2865);
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_course_comment, viewGroup, false));
        MethodTrace.exit(2865);
        return viewHolder;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the contents are swapped and
     * every row is redrawn.
     */
    public void setComments(List<CourseDetailView.Comment> list) {
        MethodTrace.enter(2864);
        if (list != null) {
            this.comments.clear();
            this.comments.addAll(list);
            notifyDataSetChanged();
        }
        MethodTrace.exit(2864);
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(2868);
        int size = this.comments.size();
        MethodTrace.exit(2868);
        return size;
    }

    /**
     * The id equals the row position, so a row's id changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        MethodTrace.enter(2867);
        MethodTrace.exit(2867);
        return position;
    }

    /**
     * The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(2869);
        bindComment((ViewHolder) holder, position);
        MethodTrace.exit(2869);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MethodTrace.enter(2870);
        ViewHolder viewHolder = newViewHolder(viewGroup, viewType);
        MethodTrace.exit(2870);
        return viewHolder;
    }

    /**
     * Holds the views of one comment row. rootView is the inflated row itself.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        public ImageView ivAvatar;
        public View rootView;
        @BindView(R.id.tv_comment)
        public TextView tvComment;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.time)
        public TextView tvTime;

        public ViewHolder(View view) {
            super(view);
            MethodTrace.enter(2878);
            // Binding must come first: ivAvatar is null until ButterKnife fills it, and the
            // listener below is set on it.
            ButterKnife.bind(this, view);
            this.rootView = view;
            this.ivAvatar.setOnClickListener(new View.OnClickListener() {
                {
                    MethodTrace.enter(2843);
                    MethodTrace.exit(2843);
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    MethodTrace.enter(2844);
                    // The position is read at click time and reduced by one. Tapping the row at
                    // layout position 2 posts 1, and the first row posts -1.
                    BusUtils.post(new CommentClickEvent(ViewHolder.this.getLayoutPosition() - 1));
                    // The analytics click is recorded after the event is posted.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    MethodTrace.exit(2844);
                }
            });
            MethodTrace.exit(2878);
        }
    }
}
