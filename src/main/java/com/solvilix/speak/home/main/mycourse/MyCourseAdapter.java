/*
 * Shows course cards in a RecyclerView. onCreateViewHolder inflates a row and builds a ViewHolder
 * whose fields ButterKnife fills. onBindViewHolder hands each position to bindItem, which reads
 * the MyCourseItem held by the base adapter and fills the logo, texts, progress and relearn
 * controls. The listener set on the base adapter receives relearn taps through
 * OnRelearnClickListener. One Glide RequestManager, created from the constructor's context, serves
 * every row's image load.
 */
package com.solvilix.speak.home.main.mycourse;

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
import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.base.http.R;
import com.solvilix.biz.common.glide.ImageLoader;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

import label.DifficultyLabels;
import label.PronunciationLabels;

public class MyCourseAdapter extends BaseRecyclerAdapter {
    private RequestManager glideRequests;

    /**
     * Adds a relearn callback to the base item click. bindItem casts whatever listener is set to
     * this type, so a listener that does not implement it throws ClassCastException on the first
     * relearn tap.
     */
    public interface OnRelearnClickListener extends BaseRecyclerAdapter.OnItemClickListener {
        void onRelearnClick(int position);
    }

    public static class MyCourseItem {
        public String title;
        public String summary;
        public List<String> images;
        public float progress;
        public boolean hasProgress;
        public boolean finished;
        public boolean relearnable;
        public int unitOrder;
        public int lessonOrder;
        public int difficulty;
        public int pronunciation;

        {
            // Of these defaults only relearnable differs from Java's zero values, so a new item
            // shows the relearn button unless a caller clears it.
            MethodTrace.enter(1520);
            hasProgress = false;
            finished = false;
            relearnable = true;
            MethodTrace.exit(1520);
        }
    }

    class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public View itemView;

        @BindView(R.id.iv_logo)
        public ImageView ivLogo;
        @BindView(R.id.tv_unit_and_lesson)
        public TextView tvUnitAndLesson;
        @BindView(com.bun.miitmdid.R.id.title)
        public TextView tvTitle;
        @BindView(R.id.tv_summary)
        public TextView tvSummary;
        @BindView(R.id.progress)
        public TextView tvProgress;
        @BindView(R.id.tv_finish_title)
        public TextView tvFinishTitle;
        @BindView(R.id.tv_relearn)
        public TextView tvRelearn;

        public ViewHolder(View itemView) {
            super(itemView);
            MethodTrace.enter(1521);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            MethodTrace.exit(1521);
        }
    }

    public MyCourseAdapter(Context context) {
        super(context);
        MethodTrace.enter(1463);
        glideRequests = Glide.with(context);
        MethodTrace.exit(1463);
    }

    public void bindItem(ViewHolder viewHolder, final int position) {
        MethodTrace.enter(1465);
        // A null item returns early and leaves a recycled holder showing whatever it displayed
        // before.
        final MyCourseItem item = (MyCourseItem) getItem(position);
        if (item == null) {
            MethodTrace.exit(1465);
            return;
        }
        ImageLoader.with(glideRequests).into(viewHolder.ivLogo).urls(item.images).start();
        viewHolder.tvTitle.setText(item.title);
        viewHolder.tvSummary.setText(item.summary);
        if (item.hasProgress) {
            viewHolder.tvProgress.setVisibility(View.VISIBLE);
            // progress is a fraction: 0.375 becomes 37.5 and is printed with one decimal as
            // 已完成37.5%, where the doubled percent sign gives a literal %. Formatting uses the
            // default locale.
            viewHolder.tvProgress.setText(String.format("已完成%.1f%%", item.progress * 100));
        } else {
            viewHolder.tvProgress.setVisibility(View.GONE);
        }
        // The finished title shows only for finished items that are also relearnable, so a
        // finished item with relearnable false shows neither this title nor the relearn button.
        if (item.finished && item.relearnable) {
            viewHolder.tvFinishTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvFinishTitle.setVisibility(View.GONE);
        }
        String difficulty = DifficultyLabels.get(item.difficulty);
        String pronunciation = PronunciationLabels.get(item.pronunciation);
        // Both labels share one text view, difficulty first, then pronunciation. DifficultyLabels
        // and PronunciationLabels map the raw ints to the label text.
        viewHolder.tvUnitAndLesson.setText(String.format("难度：%s ｜ 发音：%s", difficulty, pronunciation));
        if (item.relearnable) {
            viewHolder.tvRelearn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvRelearn.setVisibility(View.GONE);
        }
        // A new listener replaces the one from the row's previous binding. It captures the
        // position given at bind time, and that is the position onRelearnClick reports.
        viewHolder.tvRelearn.setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(1468);
                MethodTrace.exit(1468);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodTrace.enter(1469);
                // With no listener set, the tap is only tracked.
                if (getListener() != null) {
                    ((OnRelearnClickListener) getListener()).onRelearnClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(1469);
            }
        });
        MethodTrace.exit(1465);
    }

    public ViewHolder createItemView(ViewGroup parent, int viewType) {
        MethodTrace.enter(1464);
        View view = LayoutInflater.from(context).inflate(2131493198, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        MethodTrace.exit(1464);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.enter(1466);
        // The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
        MethodTrace.exit(1466);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.enter(1467);
        ViewHolder viewHolder = createItemView(parent, viewType);
        MethodTrace.exit(1467);
        return viewHolder;
    }
}
