/*
 * Shows a list of courses in a RecyclerView. setCourses copies a non-null list of CourseItem into
 * the adapter, and bindCourse fills each row with a cover loaded from a URL list, title, summary,
 * difficulty and pronunciation text, and a progress label shown only for started courses. The
 * constructor creates a Glide RequestManager from the context, and every image load goes through
 * it. Each bind installs a fresh click listener on the whole row that posts a CourseClickEvent
 * with the position at bind time.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.R;
import com.solvilix.biz.common.image.ImageLoader;
import com.solvilix.lib.anr.mt.MethodTrace;

import events.CourseClickEvent;

import java.util.ArrayList;
import java.util.List;

import com.solvilix.speak.common.level.DifficultyLevel;
import com.solvilix.speak.common.level.PronunciationLevel;

import event.bus.BusUtils;

public class CourseListAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter and only replaced in place by setCourses.
     */
    private List<CourseItem> courses;
    private Context context;
    private RequestManager requestManager;

    /**
     * Plain data for one row. progress is a percentage printed with one decimal, and difficulty
     * and pronunciation are codes turned into text by the level classes.
     */
    public static class CourseItem {
        public List<String> logoUrls;
        public String title;
        public int unitCount;
        public int lessonCount;
        public String summary;
        public float progress;
        public int difficulty;
        public int pronunciation;
        public boolean started;

        public CourseItem() {
            MethodTrace.enter(2854);
            // A new item starts as not started, so its progress label stays hidden until the flag
            // is set.
            started = false;
            MethodTrace.exit(2854);
        }
    }

    public CourseListAdapter(Context context) {
        MethodTrace.enter(2885);
        this.courses = new ArrayList<>();
        this.context = context;
        // Glide.with ties image requests to the lifecycle of the given context.
        this.requestManager = Glide.with(context);
        MethodTrace.exit(2885);
    }

    public void bindCourse(ViewHolder viewHolder, final int position) {
        MethodTrace.enter(2888);
        CourseItem courseItem = this.courses.get(position);
        // The cover comes from the logoUrls list rather than a single URL.
        ImageLoader.with(this.requestManager).into(viewHolder.ivLogo).urls(courseItem.logoUrls).load();
        viewHolder.tvTitle.setText(courseItem.title);
        viewHolder.tvSummary.setText(courseItem.summary);
        // For a started course with progress 42.5, the label reads "已完成42.5%", because "%%" prints
        // a literal percent sign.
        if (courseItem.started) {
            // Both branches set visibility because holders are recycled.
            viewHolder.tvProgress.setVisibility(View.VISIBLE);
            // String.format uses the default locale, so the decimal mark may be a comma.
            viewHolder.tvProgress.setText(String.format("已完成%.1f%%", Float.valueOf(courseItem.progress)));
        } else {
            viewHolder.tvProgress.setVisibility(View.GONE);
        }
        // Difficulty and pronunciation codes are turned into text and joined into one label with a
        // full-width bar between them.
        viewHolder.tvUnitAndLesson.setText(String.format("难度：%s ｜ 发音：%s", DifficultyLevel.toText(courseItem.difficulty), PronunciationLevel.toText(courseItem.pronunciation)));
        // A new listener replaces the old one on every bind. It captures the bound position, so
        // the event carries that index even if rows move without a rebind.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(2841);
                MethodTrace.exit(2841);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodTrace.enter(2842);
                BusUtils.post(new CourseClickEvent(position));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodTrace.exit(2842);
            }
        });
        MethodTrace.exit(2888);
    }

    public ViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        MethodTrace.enter(2887);
        // This R class is com.solvilix.base.http.R, the one imported at the top of this file.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_course, viewGroup, false));
        MethodTrace.exit(2887);
        return viewHolder;
    }

    /**
     * A null list is ignored. Otherwise the contents are replaced and every row is redrawn.
     */
    public void setCourses(List<CourseItem> list) {
        MethodTrace.enter(2886);
        if (list != null) {
            this.courses.clear();
            this.courses.addAll(list);
            notifyDataSetChanged();
        }
        MethodTrace.exit(2886);
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(2890);
        int size = this.courses.size();
        MethodTrace.exit(2890);
        return size;
    }

    /**
     * Row ids equal positions, so an id follows the slot, not the course.
     */
    @Override
    public long getItemId(int position) {
        MethodTrace.enter(2889);
        MethodTrace.exit(2889);
        return position;
    }

    /**
     * The cast relies on onCreateViewHolder creating only this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(2891);
        bindCourse((ViewHolder) holder, position);
        MethodTrace.exit(2891);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MethodTrace.enter(2892);
        ViewHolder viewHolder = newViewHolder(viewGroup, viewType);
        MethodTrace.exit(2892);
        return viewHolder;
    }

    /**
     * Holds a course row's views. rootView is the whole row and receives the click listener set in
     * bindCourse.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.course_cover)
        public ImageView ivLogo;
        public View rootView;
        @BindView(R.id.progress)
        public TextView tvProgress;
        @BindView(R.id.summary)
        public TextView tvSummary;
        /**
         * The title id is taken from a different R class than the other ids in this holder.
         */
        @BindView(com.bun.miitmdid.R.id.title)
        public TextView tvTitle;
        @BindView(R.id.unit_and_lesson)
        public TextView tvUnitAndLesson;

        public ViewHolder(View view) {
            super(view);
            MethodTrace.enter(2855);
            ButterKnife.bind(this, view);
            this.rootView = view;
            MethodTrace.exit(2855);
        }
    }
}
