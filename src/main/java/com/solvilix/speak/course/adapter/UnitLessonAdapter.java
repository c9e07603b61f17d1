/*
 * Lists the lessons of a unit in a RecyclerView, each row showing a numbered title, an optional
 * English title and an optional five-star score. The constructor loads one typeface used for every
 * English title; setItems replaces the rows and rebinds all of them. onBindViewHolder numbers rows
 * from their position, hides the English title when it is empty, and works out each star's image
 * from the score. Each ViewHolder attaches its own click listener once, when it is created.
 */
package com.solvilix.speak.course.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvilix.biz.common.utils.FontUtils;
import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class UnitLessonAdapter extends RecyclerView.Adapter<UnitLessonAdapter.ViewHolder> {

    private Context context;

    private List<UnitLessonItem> items = new ArrayList<UnitLessonItem>();

    /**
     * Loaded once in the constructor and shared by all rows, so the font file is not read again on
     * every bind.
     */
    private Typeface typeface;

    public static class UnitLessonItem {
        public String title;
        public String titleEn;
        public float stars;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title_cn)
        public TextView tvTitleCn;

        @Bind(R.id.title_en)
        public TextView tvTitleEn;

        /**
         * Package-private rather than public, unlike the other views.
         */
        @Bind(R.id.container_stars)
        LinearLayout containerStars;

        @Bind(R.id.star1)
        public ImageView ivStar1;

        @Bind(R.id.star2)
        public ImageView ivStar2;

        @Bind(R.id.star3)
        public ImageView ivStar3;

        @Bind(R.id.star4)
        public ImageView ivStar4;

        @Bind(R.id.star5)
        public ImageView ivStar5;

        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
            // The listener is attached once per holder and receives the holder rather than a
            // position, so it is not replaced on rebinding.
            rootView.setOnClickListener(new UnitItemClickListener(this));
        }

    }

    public UnitLessonAdapter(Context context) {
        this.context = context;
        typeface = FontUtils.getTypeface(context, "NotoSans-Regular.ttf");
    }

    /**
     * A null list leaves the current rows; an empty list clears them all.
     */
    public void setItems(List<UnitLessonItem> result) {
        if (result != null) {
            items.clear();
            items.addAll(result);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_unit, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UnitLessonItem item = items.get(position);
        // The number prefix counts from one, so the first row with title Greetings shows
        // 1.Greetings.
        holder.tvTitleCn.setText(String.format("%s.%s", position + 1, item.title));
        // isEmpty is true for both null and an empty string, so both hide the English title.
        if (StringUtils.isEmpty(item.titleEn)) {
            holder.tvTitleEn.setVisibility(View.GONE);
        } else {
            // The typeface is set on every bind rather than once per holder.
            holder.tvTitleEn.setTypeface(typeface);
            holder.tvTitleEn.setVisibility(View.VISIBLE);
            holder.tvTitleEn.setText(item.titleEn);
        }

        if (item.stars <= 0) {
            // When hidden, the star images keep whatever an earlier item set; they are only
            // rewritten when the container is shown again.
            holder.containerStars.setVisibility(View.GONE);
        } else {
            holder.containerStars.setVisibility(View.VISIBLE);
            // Five stars, each standing for two points of the score: full, half or empty
            Drawable[] ds = new Drawable[5];
            // i is the star index and j is 2*i, so star i is full when the score is at least 2i+1,
            // half when it lies in [2i, 2i+1), and empty below 2i. A score of 4.5 gives full,
            // full, half, empty, empty; the loop ends when i reaches 5.
            for (int i = 0, j = 0; j <= 10 && i < 5; j += 2, i++) {
                if (item.stars >= j + 1) {
                    ds[i] = context.getResources().getDrawable(R.drawable.icon_star_smallgreen);
                } else if (item.stars >= j) {
                    ds[i] = context.getResources().getDrawable(R.drawable.icon_half_star);
                } else {
                    ds[i] = context.getResources().getDrawable(R.drawable.icon_star_smallgray);
                }
            }

            // All five images are set on every visible bind, so a recycled row never keeps stars
            // from an earlier item.
            holder.ivStar1.setImageDrawable(ds[0]);
            holder.ivStar2.setImageDrawable(ds[1]);
            holder.ivStar3.setImageDrawable(ds[2]);
            holder.ivStar4.setImageDrawable(ds[3]);
            holder.ivStar5.setImageDrawable(ds[4]);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
