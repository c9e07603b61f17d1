/*
 * Shows the lessons of a course as rows of a RecyclerView adapter built on AdapterEvents. Each row
 * is a LessonItem wrapper holding a Lesson and a highlight flag. addItems appends a page and
 * notifies only the new range. LessonViewHolder.bind sets both the shown and the hidden state for
 * each condition it checks, so recycled rows carry no stale badges.
 */
package com.solvilix.speak.learning.extensive.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.model.Lesson;

import adapter.AdapterEvents;
import app.listen.tracking.ListenTracker;

public class LessonAdapter extends AdapterEvents<LessonAdapter.LessonViewHolder, AdapterEvents.AdapterListener,
        LessonAdapter.LessonItem> {

    public LessonAdapter(@NonNull Context context) {
        super(context);
    }

    /** Appends a page of rows after the current ones. */
    public void addItems(java.util.List<LessonItem> more) {
        if (getItems() == null) {
            setItems(new java.util.ArrayList<>());
        }
        // Read before addAll, so the notified range starts at the old end: 20 rows plus a page of
        // 10 notify positions 20 to 29. An empty page notifies a range of size 0.
        int start = getItemCount();
        getItems().addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    @Override
    public void onBindViewHolder(@NonNull LessonViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    protected LessonViewHolder createViewHolder(LayoutInflater layoutInflater, @NonNull ViewGroup parent, int viewType) {
        View root = layoutInflater.inflate(R.layout.item_extensive_lesson, parent, false);
        return new LessonViewHolder(root);
    }

    public static class LessonItem {
        public Lesson lesson;
        public boolean highlighted;
    }

    static class LessonViewHolder extends BaseViewHolder<AdapterListener> {

        /**
         * Field initializers run after super(itemView), so findView can already search this row.
         */
        private final View indicatorView = findView(R.id.indicator);
        private final TextView durationView = (TextView) findView(R.id.duration);
        private final TextView titleView = (TextView) findView(R.id.title);
        private final ImageView listenLearnedIcon = (ImageView) findView(R.id.listen_learned);
        private final ImageView speakLearnedIcon = (ImageView) findView(R.id.speak_learned);
        private final ImageView trialIcon = (ImageView) findView(R.id.iv_trial);
        private final TextView limitedFreeView = (TextView) findView(R.id.tv_limited_free);
        private final TextView enTagView = (TextView) findView(R.id.tv_tag_en);
        private final TextView cnTagView = (TextView) findView(R.id.tv_tag_cn);
        private final ImageView newIcon = (ImageView) findView(R.id.iv_new);
        public LessonViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * String.format below uses the default locale.
         */
        @SuppressLint("DefaultLocale")
        public void bind(LessonItem item) {
            //新课
            newIcon.setVisibility(item.lesson.isNew ? View.VISIBLE : View.GONE);
            titleView.setText(item.lesson.cnTitle);
            // Minutes are not wrapped into hours: 125 seconds shows 02:05, and 3725 seconds shows
            // 62:05.
            long allSeconds = item.lesson.lengthSec;
            //duration
            long minutes = allSeconds / 60;
            long seconds = allSeconds % 60;
            durationView.setText(String.format("%02d:%02d", minutes, seconds));
            // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not
            // shift when a lesson is completed.
            indicatorView.setVisibility(item.lesson.isCompleted() ? View.VISIBLE : View.INVISIBLE);
            titleView.setTextColor(ContextCompat.getColor(getContext(), item.highlighted ?
                    R.color.color_28bea0 : R.color.color_base_text1));

            speakLearnedIcon.setVisibility(item.lesson.hasSpoken ? View.VISIBLE : View.GONE);

            // The free-trial check comes first, so it wins when both flags are set. The trial
            // tracking call runs on every bind of such a row, including rebinds while scrolling.
            if (item.lesson.isFreeTrial) {
                limitedFreeView.setVisibility(View.GONE);
                trialIcon.setVisibility(View.VISIBLE);
                ListenTracker.getSharedInstance().trackFreeTrialTag(item.lesson.cnTitle, item.lesson.courseTitle);
            } else if (item.lesson.isLimitedFree) {
                limitedFreeView.setVisibility(View.VISIBLE);
                trialIcon.setVisibility(View.GONE);
            } else {
                limitedFreeView.setVisibility(View.GONE);
                trialIcon.setVisibility(View.GONE);
            }
            // Both tags are reset first because holders are recycled. Status 1 shows only the
            // English tag, 2 shows both, and any other value leaves both invisible but still
            // taking space.
            enTagView.setVisibility(View.INVISIBLE);
            cnTagView.setVisibility(View.INVISIBLE);
            if (item.lesson.subtitleStatus == 1) {
                enTagView.setVisibility(View.VISIBLE);
            } else if (item.lesson.subtitleStatus == 2) {
                enTagView.setVisibility(View.VISIBLE);
                cnTagView.setVisibility(View.VISIBLE);
            }
        }
    }
}
