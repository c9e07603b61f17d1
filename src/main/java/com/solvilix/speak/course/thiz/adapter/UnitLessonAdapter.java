/*
 * Shows the lessons of a unit in a RecyclerView. setLessons copies a non-null list into the
 * adapter. Each bind numbers the Chinese title from 1, shows the English title in a typeface
 * loaded once in the constructor when one is present, and turns a numeric score into five star
 * images or hides them. Each holder sets its click listener once, in its constructor; a click
 * posts a LessonClickEvent with the holder's position read at click time.
 */
package com.solvilix.speak.course.thiz.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

import events.LessonClickEvent;

import java.util.ArrayList;
import java.util.List;

import click.DebouncedClickListener;

import org.apache.commons.lang.StringUtils;

import event.bus.BusUtils;

public class UnitLessonAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LessonItem> lessons;
    private Typeface typeface;

    /**
     * One lesson row. stars is read as a score where star k, counting from 0, is full from 2k+1
     * upward and half from 2k.
     */
    public static class LessonItem {
        public String titleCn;
        public String titleEn;
        public float stars;

        public LessonItem() {
            MethodTrace.enter(2836);
            MethodTrace.exit(2836);
        }
    }

    public UnitLessonAdapter(Context context) {
        MethodTrace.enter(2826);
        this.lessons = new ArrayList<>();
        this.context = context;
        // The typeface is fetched once here and reused for every English title.
        this.typeface = TypefaceCache.getTypeface(context, "NotoSans-Regular.otf");
        MethodTrace.exit(2826);
    }

    public void bindLesson(ViewHolder viewHolder, int position) {
        MethodTrace.enter(2829);
        LessonItem lessonItem = this.lessons.get(position);
        // Rows are numbered from 1, so position 0 shows "1." followed by the Chinese title.
        viewHolder.tvTitleCn.setText(String.format("%s.%s", Integer.valueOf(position + 1), lessonItem.titleCn));
        // StringUtils.isEmpty is true for both null and "". The typeface is applied only when the
        // English line is shown.
        if (StringUtils.isEmpty(lessonItem.titleEn)) {
            viewHolder.tvTitleEn.setVisibility(View.GONE);
        } else {
            viewHolder.tvTitleEn.setTypeface(this.typeface);
            viewHolder.tvTitleEn.setVisibility(View.VISIBLE);
            viewHolder.tvTitleEn.setText(lessonItem.titleEn);
        }
        // A zero or negative score hides the whole star row and leaves the star images as they
        // were.
        if (lessonItem.stars <= 0.0F) {
            viewHolder.containerStars.setVisibility(View.GONE);
        } else {
            viewHolder.containerStars.setVisibility(View.VISIBLE);
            // One slot per star image, filled by the loop in star order.
            Drawable[] drawables = new Drawable[5];
            int starIndex = 0;
            // each of the five stars covers two points of the score
            for (int score = 0; score <= 10 && starIndex < 5; score += 2) {
                // Example: for stars = 4.0, score 0 and 2 give full stars, score 4 gives a half
                // star (4 ≥ 4 but not ≥ 5), and 6 and 8 give gray. The loop stops at five stars
                // before score reaches 10.
                if (lessonItem.stars >= ((float) (score + 1))) {
                    drawables[starIndex] = this.context.getResources().getDrawable(R.drawable.icon_star_smallgreen);
                } else if (lessonItem.stars >= ((float) score)) {
                    drawables[starIndex] = this.context.getResources().getDrawable(R.drawable.icon_half_star);
                } else {
                    drawables[starIndex] = this.context.getResources().getDrawable(R.drawable.icon_star_smallgray);
                }
                starIndex++;
            }
            // The loop always fills all five slots, so none of these is null.
            viewHolder.ivStar1.setImageDrawable(drawables[0]);
            viewHolder.ivStar2.setImageDrawable(drawables[1]);
            viewHolder.ivStar3.setImageDrawable(drawables[2]);
            viewHolder.ivStar4.setImageDrawable(drawables[3]);
            viewHolder.ivStar5.setImageDrawable(drawables[4]);
        }
        MethodTrace.exit(2829);
    }

    public ViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        MethodTrace.enter(2828);
        // The row is inflated from item_unit without attaching; RecyclerView adds it.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_unit, viewGroup, false));
        MethodTrace.exit(2828);
        return viewHolder;
    }

    /**
     * A null list leaves the rows unchanged. Otherwise the contents are replaced and everything is
     * redrawn.
     */
    public void setLessons(List<LessonItem> list) {
        MethodTrace.enter(2827);
        if (list != null) {
            this.lessons.clear();
            this.lessons.addAll(list);
            notifyDataSetChanged();
        }
        MethodTrace.exit(2827);
    }

    @Override
    public int getItemCount() {
        MethodTrace.enter(2831);
        int size = this.lessons.size();
        MethodTrace.exit(2831);
        return size;
    }

    /**
     * The id is the position itself, so it changes when lessons shift.
     */
    @Override
    public long getItemId(int position) {
        MethodTrace.enter(2830);
        MethodTrace.exit(2830);
        return position;
    }

    /**
     * The cast relies on onCreateViewHolder returning only this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(2832);
        bindLesson((ViewHolder) holder, position);
        MethodTrace.exit(2832);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MethodTrace.enter(2833);
        ViewHolder viewHolder = newViewHolder(viewGroup, viewType);
        MethodTrace.exit(2833);
        return viewHolder;
    }

    /**
     * Holds one lesson row's views. Its click listener is set once here rather than on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field is package-private, unlike the public fields below.
         */
        @BindView(R.id.container_stars)
        LinearLayout containerStars;
        @BindView(R.id.star1)
        public ImageView ivStar1;
        @BindView(R.id.star2)
        public ImageView ivStar2;
        @BindView(R.id.star3)
        public ImageView ivStar3;
        @BindView(R.id.star4)
        public ImageView ivStar4;
        @BindView(R.id.star5)
        public ImageView ivStar5;
        public View rootView;
        @BindView(R.id.title_cn)
        public TextView tvTitleCn;
        @BindView(R.id.title_en)
        public TextView tvTitleEn;

        public ViewHolder(View view) {
            super(view);
            MethodTrace.enter(2856);
            ButterKnife.bind(this, view);
            this.rootView = view;
            // Only onDebouncedClick is overridden; when it fires is decided by
            // DebouncedClickListener.
            view.setOnClickListener(new DebouncedClickListener() {
                {
                    MethodTrace.enter(2894);
                    MethodTrace.exit(2894);
                }

                @Override
                protected void onDebouncedClick(View view) {
                    MethodTrace.enter(2895);
                    // The position is read when the click arrives and, unlike the comment list, is
                    // not reduced by one.
                    BusUtils.post(new LessonClickEvent(ViewHolder.this.getPosition()));
                    MethodTrace.exit(2895);
                }
            });
            MethodTrace.exit(2856);
        }
    }
}
