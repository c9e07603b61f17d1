/*
 * Shows lessons whose downloads are not finished and lets the user pause, resume or cancel them.
 * onCreate builds the list and its edit controls, then observeDownloads loads the unfinished rows
 * from LessonDownloadManager into DownloadingAdapter once. After that, the adapter's data-changed
 * callback keeps the empty state in step. Row status taps go to DownloadService or
 * LessonDownloadHelper, and the vip flag fetched in onResume decides how a resumed download is
 * started. In edit mode the select-all box, the adapter's check state and the delete button are
 * kept in sync, and delete cancels the selected tasks and then leaves edit mode.
 */
package com.solvilix.speak.learning.extensive.download.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.learning.extensive.download.LessonDbModel;
import com.solvilix.speak.learning.extensive.download.LessonDownloadManager;
import com.solvilix.speak.learning.extensive.download.SimpleTask;
import com.solvilix.speak.learning.extensive.download.service.DownloadService;
import com.solvilix.speak.learning.extensive.download.utils.LessonDownloadHelper;
import com.solvilix.speak.learning.extensive.model.Lesson;

import adapters.DownloadingAdapter;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.jetbrains.annotations.NotNull;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import app.adapter.BaseRealmAdapter;

public class ListenDownloadingActivity extends ListenActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView emptyView;
    private DownloadingAdapter adapter;
    private TextView editView;
    private View editContainer;
    private CheckBox checkBox;
    private TextView deleteView;
    private LessonDownloadManager repository;
    /**
     * vip starts false and is set only when the profile fetch in onResume succeeds; a failed fetch
     * keeps the last value.
     */
    private boolean vip;

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar_base);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ListenDownloadingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_downloading_list);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final int topPadding = (int) getResources().getDimension(R.dimen.margin7);
        final int bottomPadding = (int) getResources().getDimension(R.dimen.margin10);
        // Row 0 gets topPadding above it and every row gets bottomPadding below it, so rows are
        // separated by one bottomPadding each.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = topPadding;
                }
                outRect.bottom = bottomPadding;
            }
        });
        // The adapter starts with no data; observeDownloads supplies the results once the query
        // delivers them.
        adapter = new DownloadingAdapter(this, null, true);
        adapter.setItemListener(new DownloadingAdapter.DownloadingListener() {
            @Override
            public void onItemClick(int statusCode) {
                // do nothing
            }

            @Override
            public void onStatusClick(LessonDbModel dbModel) {
                if (dbModel == null) {
                    return;
                }
                int status = dbModel.downloadStatus;
                // A status-21 (downloading) row is cancelled by its stored path, which leaves it
                // paused as 201; a 201 row starts again.
                if (status == 21) {
                    DownloadService.cancelTask(ListenDownloadingActivity.this, new SimpleTask(dbModel.path, dbModel.downloadStatus));
                } else if (status == 201) {
                    LessonDownloadHelper.startDownload(ListenDownloadingActivity.this, Lesson.to(dbModel), vip);
                }
            }

            @Override
            public void onCheckStateChanged(boolean showDeleteBtn, boolean checkAll) {
                // Both flags take the negation of showDeleteBtn, so passing true leaves the delete
                // view unclickable and unselected.
                deleteView.setClickable(!showDeleteBtn);
                deleteView.setSelected(!showDeleteBtn);
                // detach the listener so that syncing the box does not re-trigger select-all
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(checkAll);
                checkBox.setOnCheckedChangeListener(ListenDownloadingActivity.this);
            }
        });
        // After the first load, changes reported by the adapter are what keep the empty view and
        // the edit button up to date.
        adapter.setDataChangedListener(new BaseRealmAdapter.DataChangeListener() {
            @Override
            public void onDataChanged() {
                updateEmptyState();
            }
        });
        recyclerView.setAdapter(adapter);

        editView = findViewById(R.id.tv_edit);
        editView.setOnClickListener(this);
        emptyView = findViewById(R.id.tv_empty);
        editContainer = findViewById(R.id.container_edit);
        checkBox = findViewById(R.id.check_box);
        checkBox.setOnCheckedChangeListener(this);
        deleteView = findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this);
        // The delete view starts unclickable until the adapter reports a check-state change.
        deleteView.setClickable(false);

        // observeDownloads queries this repository, so it has to exist first; onDestroy closes it
        // again.
        repository = new LessonDownloadManager();
        observeDownloads();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is fetched again on every resume, off the main thread, and the result is
        // handled on the main thread. This way vip is current before a paused row is restarted.
        ListenService.getInstance(this).fetchUserProfile().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(SBRespController.create(this, new SBRespHandler<UserProfile>() {
                    @Override
                    public void onSuccess(UserProfile data) {
                        vip = data != null && data.isVip();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // do nothing
                    }
                }));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v == editView) {
            // The edit view toggles: a visible edit container means leave edit mode, otherwise
            // enter it.
            setEditMode(editContainer.getVisibility() != View.VISIBLE);
        } else if (v == deleteView) {
            deleteSelected();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == checkBox) {
            // Checking or clearing the box checks or clears every row in the adapter.
            adapter.setAllChecked(isChecked);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    protected void onDestroy() {
        if (repository != null) {
            // repository is null only if onCreate did not reach the point where it is created.
            repository.close();
        }
        super.onDestroy();
    }

    /**
     * Entering edit mode shows the select-all and delete container and relabels the edit view as a
     * cancel action; leaving hides the container and restores the label, and the adapter is told
     * either way.
     */
    private void setEditMode(boolean value) {
        if (value) {
            editContainer.setVisibility(View.VISIBLE);
            editView.setText(R.string.confirm_negative);
            adapter.setEditMode(true);
        } else {
            editContainer.setVisibility(View.GONE);
            editView.setText(R.string.common_edit_style_1);
            adapter.setEditMode(false);
        }
    }

    private void deleteSelected() {
        // The selected tasks are cancelled, then the simulated click on the edit view runs
        // onClick. Because the container is visible, that leaves edit mode, and the click is also
        // recorded for tracking.
        DownloadService.cancelTasks(this, adapter.getSelectedTasks());
        editView.performClick();
    }

    private void observeDownloads() {
        // The listener removes itself after the first delivered result, so it only hands the
        // initial results to the adapter.
        RealmResults<LessonDbModel> downloads = repository.queryUnfinished();
        downloads.addChangeListener(new RealmChangeListener<RealmResults<LessonDbModel>>() {
            @Override
            public void onChange(@NotNull RealmResults<LessonDbModel> element) {
                adapter.setData(element);
                downloads.removeChangeListener(this);
                updateEmptyState();
            }
        });
    }

    private void updateEmptyState() {
        // An empty list forces edit mode off and hides the edit view, so edit mode cannot stay on
        // with nothing to select.
        if (adapter.getItemCount() == 0) {
            setEditMode(false);
            emptyView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
        }
    }
}
