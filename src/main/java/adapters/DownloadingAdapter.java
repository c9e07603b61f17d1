/*
 * Lists unfinished lesson downloads from a Realm collection through BaseRealmAdapter. Selection is
 * a set of lesson paths rather than positions. Entering or leaving edit mode and check-all both
 * rebuild that set, redraw and report the new state to the item listener. Check box changes update
 * the set in place and report too. getSelectedTasks walks the current data, so only checked paths
 * still present become tasks.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.download.LessonDbModel;
import com.solvilix.speak.learning.extensive.download.SimpleTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.adapter.BaseRealmAdapter;
import io.realm.OrderedRealmCollection;

/**
 * Rows of the unfinished downloads: title, bytes so far and a status the user taps to retry; in
 * edit mode each row has a check box and the checked rows are the ones to delete.
 */
public class DownloadingAdapter extends BaseRealmAdapter<DownloadingAdapter.DownloadingHolder, DownloadingAdapter.DownloadingListener, LessonDbModel> {

    public interface DownloadingListener extends BaseRealmAdapter.ItemClickListener {
        void onStatusClick(LessonDbModel dbModel);

        /** showDeleteBtn is true while nothing is checked; checkAll when every row is. */
        void onCheckStateChanged(boolean showDeleteBtn, boolean checkAll);
    }

    /**
     * Keyed by path so a checked lesson stays checked when rows move; a path that leaves the data
     * stays here until the next clear.
     */
    private final Set<String> checkedPaths = new HashSet<>();
    private boolean editMode;

    public DownloadingAdapter(Context context, @Nullable OrderedRealmCollection<LessonDbModel> data, boolean autoUpdate) {
        super(context, data, autoUpdate);
    }

    /**
     * Either mode change drops every check, so a later edit session starts empty.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        checkedPaths.clear();
        notifyDataSetChanged();
        notifyCheckState();
    }

    /**
     * Passing false only clears; true checks every path currently in the data.
     */
    public void setAllChecked(boolean checked) {
        checkedPaths.clear();
        if (checked && getData() != null) {
            for (LessonDbModel model : getData()) {
                checkedPaths.add(model.path);
            }
        }
        notifyDataSetChanged();
        notifyCheckState();
    }

    /**
     * Tasks follow the data's order, not the order rows were checked.
     */
    public ArrayList<SimpleTask> getSelectedTasks() {
        ArrayList<SimpleTask> tasks = new ArrayList<>();
        if (getData() != null) {
            for (LessonDbModel model : getData()) {
                if (checkedPaths.contains(model.path)) {
                    // The status is copied at this moment, so a later status change is not
                    // reflected in the task.
                    tasks.add(new SimpleTask(model.path, model.downloadStatus));
                }
            }
        }
        return tasks;
    }

    private void notifyCheckState() {
        DownloadingListener listener = getItemListener();
        if (listener != null) {
            // For example, 3 rows with all 3 checked report (false, true); with none checked,
            // (true, false); an empty list never reports checkAll.
            listener.onCheckStateChanged(checkedPaths.isEmpty(), getItemCount() > 0 && checkedPaths.size() == getItemCount());
        }
    }

    @Override
    protected DownloadingHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new DownloadingHolder(inflater.inflate(R.layout.item_listen_downloading, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadingHolder holder, int position) {
        LessonDbModel model = getItem(position);
        if (model == null) {
            return;
        }
        holder.titleView.setText(model.title);
        // Integer division by 1024 before formatting; for example, 1,536,000 bytes show as 1500.
        holder.progressView.setText(context.getString(R.string.ls_download_progress,
                model.downloadLength / 1024, model.contentLength / 1024));
        holder.statusView.setText(statusText(model.downloadStatus));
        // The listener is looked up at tap time, and the lambda captures this bind's model, so a
        // recycled row reports its current lesson.
        holder.statusView.setOnClickListener(v -> {
            DownloadingListener listener = getItemListener();
            if (listener != null) {
                listener.onStatusClick(model);
            }
        });
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Cleared before setChecked so restoring a recycled row's check does not run the previous
        // row's listener and change the set.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedPaths.contains(model.path));
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                checkedPaths.add(model.path);
            } else {
                checkedPaths.remove(model.path);
            }
            // Each single toggle re-reports, so the delete button and check-all state follow every
            // tap.
            notifyCheckState();
        });
    }

    /**
     * Codes 21, 99 and 201 map to the downloading, waiting and paused texts; every other code
     * shows as failed.
     */
    private static int statusText(int status) {
        switch (status) {
            case 21:
                return R.string.ls_download_status_downloading;
            case 99:
                return R.string.ls_download_status_waiting;
            case 201:
                return R.string.ls_download_status_paused;
            default:
                return R.string.ls_download_status_failed;
        }
    }

    public static class DownloadingHolder extends BaseRealmAdapter.ItemViewHolder<DownloadingListener> {
        final TextView titleView;
        final TextView progressView;
        final TextView statusView;
        final CheckBox checkBox;

        DownloadingHolder(View itemView) {
            super(itemView);
            titleView = findViewById(R.id.title);
            progressView = findViewById(R.id.tv_cached_progress);
            statusView = findViewById(R.id.status);
            checkBox = findViewById(R.id.check_box);
        }
    }
}
