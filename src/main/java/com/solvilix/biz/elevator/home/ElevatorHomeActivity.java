/*
 * Loads a training's score and its parts together, then fills a list of part rows below the total
 * score. The training id comes from the intent extra set by createIntent. The indicator wrapper
 * shows loading, content or failure, and its retry reruns the same load, as onNewIntent does. Each
 * row shows the part's finished and total tasks and either the next stage or a done text, and it
 * opens the part's page in the web screen.
 */
package com.solvilix.biz.elevator.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.api.elevator.model.PartInfo;
import com.solvilix.api.elevator.model.TrainingStat;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.elevator.R;
import com.solvilix.biz.elevator.common.api.ElevatorApi;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * An elevator training's home: its total score and its parts (listening, grammar, vocabulary), each
 * with the tasks done of all and the next stage; a part opens its stage page, as the finish
 * screen's stage link does.
 */
public class ElevatorHomeActivity extends BizActivity {

    private static final String KEY_TRAINING_ID = "key_training_id";

    private String trainingId;
    private IndicatorWrapper indicatorWrapper;
    private TextView tvTotalScore;
    private LinearLayout layoutParts;

    public static Intent createIntent(Context context, String trainingId) {
        Intent intent = new Intent(context, ElevatorHomeActivity.class);
        intent.putExtra(KEY_TRAINING_ID, trainingId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_elevator_activity_elevator_home);
        // The id is read once here, and every later load reuses it.
        trainingId = getIntent().getStringExtra(KEY_TRAINING_ID);

        indicatorWrapper = findViewById(R.id.indicator_wrapper);
        tvTotalScore = findViewById(R.id.biz_elevator_home_tv_total_score);
        layoutParts = findViewById(R.id.biz_elevator_home_layout_parts);
        // Retrying after a failure simply runs the whole load again.
        indicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                loadTraining();
            }
        });
        loadTraining();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Back from a finished task (CLEAR_TOP, SINGLE_TOP): the scores have changed.
        loadTraining();
    }

    private void loadTraining() {
        // Each load, whether first or retried, starts by showing the loading state.
        indicatorWrapper.showLoading();
        ElevatorApi api = ElevatorApi.getInstance(this);
        // zip emits once, after both calls have answered, and an error from either call ends the
        // stream without data. The screen therefore shows both results or the failure state, never
        // just one of them.
        Observable.zip(api.fetchTrainingStat(trainingId), api.fetchPartsInfo(trainingId),
                        new Func2<TrainingStat, List<PartInfo>, Object[]>() {
                            @Override
                            public Object[] call(TrainingStat stat, List<PartInfo> parts) {
                                // The pair travels as an array in a fixed order, stat then parts,
                                // and onSuccess casts it back in that order.
                                return new Object[]{stat, parts};
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Object[]>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<Object[]>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(Object[] data) {
                        indicatorWrapper.showContent();
                        showTraining((TrainingStat) data[0], (List<PartInfo>) data[1]);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        indicatorWrapper.showFailure();
                    }
                });
    }

    private void showTraining(TrainingStat stat, List<PartInfo> parts) {
        // A missing stat shows a total of 0.
        tvTotalScore.setText(String.valueOf(stat == null ? 0 : stat.totalScore));
        // Rows are cleared first, so a reload replaces them instead of adding a second set.
        layoutParts.removeAllViews();
        if (parts == null) return;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final PartInfo part : parts) {
            View row = inflater.inflate(R.layout.biz_elevator_item_home_part, layoutParts, false);
            ((TextView) row.findViewById(R.id.biz_elevator_home_part_tv_title)).setText(part.title);
            // Part stats are matched by id; e.g. 3 of 8 tasks finished shows "3/8", and a part
            // with no matching stat shows blank progress.
            TrainingStat.Part partStat = findPartStat(stat, part.id);
            ((TextView) row.findViewById(R.id.biz_elevator_home_part_tv_progress)).setText(partStat == null ? ""
                    : String.format(Locale.US, "%d/%d", partStat.numTaskFinished, partStat.numTask));
            TextView tvNext = row.findViewById(R.id.biz_elevator_home_part_tv_next);
            // Without a next stage, the part is shown as done.
            if (part.progress != null && part.progress.next != null) {
                tvNext.setText(getString(R.string.biz_elevator_home_next, part.progress.next.title));
            } else {
                tvNext.setText(R.string.biz_elevator_home_part_done);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The part id fills the path of the stage page, which opens in the app's web
                    // screen with the default listener.
                    String uri = String.format(Locale.US,
                            "https://www.lexiclimb.example/web/elevator/user/parts/%s", part.id);
                    startActivity(new WebPageIntentBuilder(ElevatorHomeActivity.this)
                            .setUrl(uri).setHandler(DefaultWebViewListener.class).build());
                }
            });
            layoutParts.addView(row);
        }
    }

    private static TrainingStat.Part findPartStat(TrainingStat stat, String partId) {
        // A linear search in which parts without an id are skipped; a null partId matches nothing,
        // because equals(null) is false.
        if (stat == null || stat.parts == null) return null;
        for (TrainingStat.Part part : stat.parts) {
            if (part.id != null && part.id.equals(partId)) return part;
        }
        return null;
    }
}
