/*
 * Builds the progress screen from one inflated layout and draws a ProgressState into it. render
 * runs three independent steps: accumulated sentence stats feed a line chart and a headline count,
 * the badge list picks one image, and the points value becomes a coloured line of text. The
 * constructor binds every view field, initialises the tracker and creates the Glide request
 * manager, and the render steps depend on all of them. The badge and points steps also report
 * their values to ProgressTracker. A retry from the failure state asks the event listener to
 * reload through onChange.
 */
package com.solvilix.speak.home.user.progress.view;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.stats.ChartModel;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserAccStats;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.home.thiz.cview.LineChartView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import tracking.ProgressTracker;
import loading.FailureListener;
import speak.progress.ProgressEventListener;

public class ProgressViewImpl extends SBMvpView<ProgressEventListener> implements ProgressView {

    private View rootView;
    private TextView sentenceCountView;
    private LinearLayout noProgressContainer;
    private View contentContainer;
    private LineChartView lineChartView;
    private ProgressTracker progressTracker = new ProgressTracker();

    private final TextView pointView;
    private final ImageView badgeImageView;
    private RequestManager glideRequestManager;

    public ProgressViewImpl(Activity context) {
        super(context);

        // Inflated without a parent, so the layout gets no parent layout params here; getView
        // hands this root to whoever places it on screen.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_progress, null);

        sentenceCountView = (TextView) rootView.findViewById(R.id.sentence_count);
        noProgressContainer = (LinearLayout) rootView.findViewById(R.id.container_no_progress);
        contentContainer = rootView.findViewById(R.id.container);

        lineChartView = (LineChartView) rootView.findViewById(R.id.line_chart);

        pointView = (TextView) rootView.findViewById(R.id.point);

        badgeImageView = (ImageView) rootView.findViewById(R.id.image_badge);

        // The tracker is initialised here because renderBadges and renderPoints report to it on
        // every render.
        progressTracker.init(getActivity2());

        glideRequestManager = Glide.with(context);

        // The listener is checked on each retry because it may not be attached yet, or may have
        // been cleared, when the user taps retry.
        bindState(new FailureListener() {
            @Override
            public void onRetry() {
                if (getEventListener() != null) {
                    getEventListener().onChange();
                }
            }
        });
    }

    @Override
    protected int getStateViewId() {
        // Gives the base view the id of the layout wrapper used as its state view.
        return R.id.indicator_wrapper;
    }

    @SuppressWarnings("unused")
    private void renderAccStats(List<UserAccStats> stats) {
        // Both null and empty lists show the no-progress placeholder and hide the content, leaving
        // the chart and count with whatever they last showed.
        if (stats == null || stats.isEmpty()) {
            noProgressContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            return;
        }
        noProgressContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);

        List<ChartModel.ChartData> chartData = new ArrayList<>();
        // The headline count is the largest accumulated value in any order; for example 3, 12, 7
        // shows 12. It starts at 0, so negative values never show.
        int maxSentence = 0;

        for (UserAccStats stat : stats) {
            ChartModel.ChartData data = new ChartModel.ChartData();
            data.date = stat.date;
            data.value = stat.accumulatedAllSentences;
            chartData.add(data);

            maxSentence = Math.max(maxSentence, stat.accumulatedAllSentences);
        }

        sentenceCountView.setText(String.valueOf(maxSentence));

        ChartModel chartModel = new ChartModel();
        chartModel.setData(chartData);

        lineChartView.setData(chartModel);
    }

    @SuppressWarnings("unused")
    private void renderBadges(List<UserBadge.Badge> badges) {
        // A null list leaves the badge image untouched and skips tracking; an empty list instead
        // falls through to the no-badge icon.
        if (badges == null) {
            return;
        }

        // the last badge of the leading awarded run is shown
        String imageUrl = "";
        // Scanning stops at the first unawarded badge. For awarded flags true, true, false, true,
        // the second badge's URL is used. If the first badge is unawarded, the URL stays blank. An
        // awarded badge with a blank URL overwrites any earlier URL.
        for (UserBadge.Badge badge : badges) {
            if (!badge.isAwarded) {
                break;
            }

            imageUrl = badge.imageUrl;
        }

        // isNotBlank also rejects whitespace-only URLs, which then get the no-badge icon.
        if (StringUtils.isNotBlank(imageUrl)) {
            GlideImageLoader.with(glideRequestManager)
                    .into(badgeImageView)
                    .load(imageUrl)
                    .show();
        } else {
            badgeImageView.setImageDrawable(getActivity2().getResources().getDrawable(R.drawable.icon_no_badge));
        }

        progressTracker.trackBadges(badges);
    }

    @SuppressWarnings("unused")
    private void renderPoints(int points) {
        String countText = String.valueOf(points);

        int color = getActivity2().getResources().getColor(R.color.color_3c9_green);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        // The prefix and the suffix are three characters each, so the span covers exactly the
        // number. For 25 the text is 8 long and characters 3 to 5 hold "25". Changing either
        // wording shifts these offsets.
        String text = "获得 " + countText + " 积分";
        stringBuilder.append(text);
        stringBuilder.setSpan(new ForegroundColorSpan(color), 3, stringBuilder.length() - 3, 0);

        pointView.setText(stringBuilder);
        pointView.setVisibility(View.VISIBLE);

        progressTracker.trackPoints(points);
    }

    @Override
    public void render(ProgressState state) {
        // The state must not be null; the three steps run in sequence and write to separate views.
        renderAccStats(state.accStats);

        renderBadges(state.badges);

        renderPoints(state.points);
    }

    @Override
    public View getView() {
        return rootView;
    }
}
