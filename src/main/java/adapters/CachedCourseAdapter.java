/*
 * Binds cached-course rows from a Realm collection through BaseRealmAdapter, which supplies the
 * data, items and inflater. Each bind sets title and cover and asks LessonDownloadManager how many
 * lessons of that course are complete. That count is only read during a bind, so it changes on
 * screen when the row is bound again.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.download.CourseDbModel;
import com.solvilix.speak.learning.extensive.download.LessonDownloadManager;
import com.solvilix.speak.misc.image.ImageLoader;

import app.adapter.BaseRealmAdapter;
import io.realm.OrderedRealmCollection;

/**
 * Rows of the courses with cached lessons: cover, title and how many of its lessons are cached,
 * counted in the download repository.
 */
public class CachedCourseAdapter extends BaseRealmAdapter<CachedCourseAdapter.CourseHolder, BaseRealmAdapter.ItemClickListener, CourseDbModel> {
    /**
     * Queried once per bind, on the thread that binds rows.
     */
    private final LessonDownloadManager repository;
    private final ImageLoader imageLoader;

    /**
     * Data may be null; data and autoUpdate go to the base adapter unchanged.
     */
    public CachedCourseAdapter(Context context, @Nullable OrderedRealmCollection<CourseDbModel> data, boolean autoUpdate,
                               LessonDownloadManager repository) {
        super(context, data, autoUpdate);
        this.repository = repository;
        // One loader serves every row of this adapter.
        imageLoader = new ImageLoader(context);
    }

    @Override
    protected CourseHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new CourseHolder(inflater.inflate(R.layout.item_listen_cached_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseHolder holder, int position) {
        CourseDbModel course = getItem(position);
        if (course == null) {
            // A null item leaves the row showing whatever it was bound to before.
            return;
        }
        holder.titleView.setText(course.courseTitle);
        imageLoader.load(course.courseCover).into(holder.coverView);
        // Counted by course id at bind time; for example, 4 completed lessons give the format
        // string the argument 4.
        int cached = repository.countCompletedByCourse(course.courseId);
        holder.countView.setText(context.getString(R.string.listen_local_cached_progress_count, cached));
    }

    public static class CourseHolder extends BaseRealmAdapter.ItemViewHolder<BaseRealmAdapter.ItemClickListener> {
        final ImageView coverView;
        final TextView titleView;
        final TextView countView;

        /**
         * The three views are looked up once per holder and reused on every bind.
         */
        CourseHolder(View itemView) {
            super(itemView);
            coverView = findViewById(R.id.cover);
            titleView = findViewById(R.id.title);
            countView = findViewById(R.id.count);
        }
    }
}
