/*
 * Shows the user's check-in diaries as a paged list. onCreate turns the optional bounds into days
 * with toDay. loadNextPage asks CheckinRepository for each next page, passing endDate, and onPage
 * appends rows until a short page or a day before startDate stops paging. The scroll listener and
 * the indicator's retry both call loadNextPage; its loading and hasMore flags keep requests one at
 * a time and stop them at the end. Tapping a row opens that day in CheckinDetailActivity, passing
 * the from extra on.
 */
package com.solvilix.biz.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.checkin.sdk.v3.CheckinLog;
import com.solvilix.biz.checkin.sdk.v3.CheckinLogPage;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.checkin.CheckinRepository;
import app.telravex.LayoutIds;
import app.telravex.ViewIds;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * The user's check-in diaries, ten a page from the newest (or from a given day back to another);
 * a diary opens its day.
 */
public class CheckinListActivity extends BizActivity {

    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_PATTERN = "pattern";
    private static final String EXTRA_AFTER = "publish_time_after";
    private static final String EXTRA_BEFORE = "publish_time_before";

    /**
     * Holds all loaded rows in page order. The adapter reads this list directly, and it only
     * grows, in onPage on the main thread.
     */
    private final List<CheckinLog> logs = new ArrayList<>();
    private IndicatorWrapper indicator;
    private String from;
    private String startDate;
    private String endDate;
    /**
     * Counts the pages already loaded. It is zero before the first, so the first request asks for
     * page 1.
     */
    private int page;
    /**
     * Set while a request is in flight, so repeated scroll events cannot start a second one.
     */
    private boolean loading;
    /**
     * A short page or reaching startDate clears this. Once it is false, no further page is
     * requested.
     */
    private boolean hasMore = true;

    public static Intent newIntent(Context context, String userId, String from) {
        Intent intent = new Intent(context, CheckinListActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    /** The diaries published between two times written in the given date pattern. */
    public static Intent createIntent(Context context, String pattern, String publishTimeAfter, String publishTimeBefore) {
        Intent intent = new Intent(context, CheckinListActivity.class);
        intent.putExtra(EXTRA_PATTERN, pattern);
        intent.putExtra(EXTRA_AFTER, publishTimeAfter);
        intent.putExtra(EXTRA_BEFORE, publishTimeBefore);
        return intent;
    }

    /** A time in the given pattern as the API's yyyy-MM-dd day; null where there is none or it does not parse. */
    static String toDay(String pattern, String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            // A null or empty pattern means the time is already yyyy-MM-dd. Locale.US keeps
            // parsing and formatting independent of the device locale.
            SimpleDateFormat source = new SimpleDateFormat(TextUtils.isEmpty(pattern) ? "yyyy-MM-dd" : pattern, Locale.US);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(source.parse(time));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.biz_checkin_activity_checkin_list);
        setTitle("打卡日记");
        from = getIntent().getStringExtra(EXTRA_FROM);
        String pattern = getIntent().getStringExtra(EXTRA_PATTERN);
        // Either bound may be null: a null startDate means no lower cut, and endDate goes to the
        // repository as it is.
        startDate = toDay(pattern, getIntent().getStringExtra(EXTRA_AFTER));
        endDate = toDay(pattern, getIntent().getStringExtra(EXTRA_BEFORE));

        indicator = findViewById(ViewIds.indicator_wrapper);
        // Retry resumes with the page that failed, because page is incremented only on success.
        indicator.setOnHandleFailureListener(this::loadNextPage);
        RecyclerView list = findViewById(ViewIds.checkin_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new Adapter());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This fires when the last row is visible. With no rows yet it also fires (-1 >=
                // -1), but the loading flag keeps it from doubling the first request.
                if (layoutManager.findLastVisibleItemPosition() >= logs.size() - 1) {
                    loadNextPage();
                }
            }
        });
        indicator.showLoading();
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        CheckinRepository.getInstance(this).fetchCheckinLogPage(endDate, page + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<CheckinLogPage>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<CheckinLogPage>() {
                    @Override
                    public void onSuccess(CheckinLogPage data) {
                        loading = false;
                        // Incremented only here, so the next call asks again for a page that
                        // failed.
                        page++;
                        onPage(data);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        loading = false;
                        // When rows are already shown, the list stays visible and only the toast
                        // reports the failure.
                        if (logs.isEmpty()) {
                            indicator.showError();
                        }
                        if (!handleCommonException(e)) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    private void onPage(CheckinLogPage data) {
        // A null objects list is treated as an empty page, which also sets hasMore to false.
        List<CheckinLog> objects = data.objects == null ? new ArrayList<CheckinLog>() : data.objects;
        // A full page of ten rows means more may follow. For example, 10 rows keep paging and 7
        // rows stop it, so an exact multiple of ten costs one extra request.
        hasMore = objects.size() >= 10;
        for (CheckinLog log : objects) {
            // The list runs from the newest day back: a day before the start ends it.
            if (startDate != null && log.date != null && log.date.compareTo(startDate) < 0) {
                hasMore = false;
                break;
            }
            logs.add(log);
        }
        indicator.showContent();
        RecyclerView list = findViewById(ViewIds.checkin_list);
        list.getAdapter().notifyDataSetChanged();
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.biz_checkin_item_checkin, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final CheckinLog log = logs.get(position);
            ((TextView) holder.itemView.findViewById(ViewIds.date)).setText(log.date);
            ((TextView) holder.itemView.findViewById(ViewIds.note)).setText(log.note);
            // The row's log is captured at bind time, so the click opens the day shown even after
            // more pages arrive.
            holder.itemView.setOnClickListener(v -> startActivity(
                    CheckinDetailActivity.createIntentShowAll(CheckinListActivity.this, log.date, from, false)));
        }

        @Override
        public int getItemCount() {
            return logs.size();
        }
    }
}
