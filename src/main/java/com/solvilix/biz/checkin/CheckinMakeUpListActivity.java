/*
 * Lists the missed days CheckinRepository reports for makeup and requests a day's makeup when its
 * row's confirm button is tapped. load replaces the whole list, and render keeps the empty view
 * and adapter in step with it. Both requests are bound to the activity's destroy event, and the
 * indicator's retry reruns load.
 */
package com.solvilix.biz.checkin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.checkin.sdk.v3.CheckinMakeup;
import com.solvilix.biz.checkin.sdk.v3.CheckinMakeupLogs;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import app.checkin.CheckinRepository;
import app.telravex.LayoutIds;
import app.telravex.ViewIds;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * The missed days that can still be made up; making one up checks that day in and drops it from
 * the list.
 */
public class CheckinMakeUpListActivity extends BizActivity {

    /**
     * The adapter reads this list. It changes only on the main thread, when load succeeds or a
     * makeup finishes.
     */
    private final List<CheckinMakeup> days = new ArrayList<>();
    private IndicatorWrapper indicator;
    private View emptyView;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.biz_checkin_activity_checkin_makeup_list);
        setTitle("补打卡");
        indicator = findViewById(ViewIds.checkin_makeup_indicator_wrapper);
        emptyView = findViewById(ViewIds.checkin_makeup_empty);
        list = findViewById(ViewIds.checkin_makeup_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new Adapter());
        indicator.setOnHandleFailureListener(this::load);
        load();
    }

    private void load() {
        // This is shown on every load, retries included, so the error view is replaced while the
        // request runs.
        indicator.showLoading();
        CheckinRepository.getInstance(this).fetchCheckinMakeupLogs()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<CheckinMakeupLogs>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<CheckinMakeupLogs>() {
                    @Override
                    public void onSuccess(CheckinMakeupLogs data) {
                        // Clearing before refilling keeps a retry from duplicating rows. A null
                        // objects list leaves the list empty and shows the empty view.
                        days.clear();
                        if (data.objects != null) {
                            days.addAll(data.objects);
                        }
                        indicator.showContent();
                        render();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        // A failure shows only the error view with its retry. Unlike makeUp, no
                        // common handling or toast runs here.
                        indicator.showError();
                    }
                });
    }

    private void render() {
        // Only days drives the empty view, so it appears after the last day is made up as well as
        // after an empty load.
        emptyView.setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
        list.getAdapter().notifyDataSetChanged();
    }

    private void makeUp(final CheckinMakeup day) {
        showProgressDialog();
        // Only the day's date is sent. The returned CheckinMakeup is used only as the signal of
        // success.
        CheckinRepository.getInstance(this).requestMakeup(day.date)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<CheckinMakeup>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<CheckinMakeup>() {
                    @Override
                    public void onSuccess(CheckinMakeup data) {
                        dismissProgressDialog();
                        // Drops the item captured by the tapped row instead of reloading the list
                        // from the server.
                        days.remove(day);
                        render();
                        showToast("补打卡成功");
                    }

                    @Override
                    public void onFailure(RespException e) {
                        dismissProgressDialog();
                        // On failure the day stays in the list, so the user can try again.
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.biz_checkin_item_checkin_make_up, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final CheckinMakeup day = days.get(position);
            ((TextView) holder.itemView.findViewById(ViewIds.date)).setText(day.date);
            // The listener captures this row's item, so a tap after earlier removals still makes
            // up the right day.
            holder.itemView.findViewById(ViewIds.confirm).setOnClickListener(v -> makeUp(day));
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }
}
