/*
 * Shows Realm lesson records through BaseRealmAdapter, one inflated row per lesson. It joins each
 * lesson with the user's progress by lesson id, from a map set separately. Binding fills the text,
 * shows or hides the finished mark, and sets a delete click that reports the lesson's title and id
 * to the item listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.SlimUserLesson;
import com.solvilix.speak.learning.extensive.download.LessonDbModel;

import java.util.HashMap;
import java.util.Map;

import app.adapter.BaseRealmAdapter;
import io.realm.OrderedRealmCollection;

/**
 * Rows of a course's cached lessons: title, length, whether the user finished it (from the
 * user's lessons, once loaded) and a delete button.
 */
public class CachedLessonAdapter extends BaseRealmAdapter<CachedLessonAdapter.LessonHolder, CachedLessonAdapter.Listener, LessonDbModel> {

    public interface Listener extends BaseRealmAdapter.ItemClickListener {
        void onDeleteClick(String lessonName, String lessonId);
    }

    /**
     * Keyed by lesson id; it starts empty, so rows show no finished mark until setUserLessons is
     * called.
     */
    private Map<String, SlimUserLesson> userLessons = new HashMap<>();

    public CachedLessonAdapter(Context context, @Nullable OrderedRealmCollection<LessonDbModel> data, boolean autoUpdate) {
        super(context, data, autoUpdate);
    }

    public void setUserLessons(Map<String, SlimUserLesson> userLessons) {
        // A null map is replaced by an empty one, so the lookup in onBindViewHolder never works on
        // null.
        this.userLessons = userLessons == null ? new HashMap<>() : userLessons;
        notifyDataSetChanged();
    }

    @Override
    protected LessonHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new LessonHolder(inflater.inflate(R.layout.item_listen_cached_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LessonHolder holder, int position) {
        LessonDbModel lesson = getItem(position);
        if (lesson == null) {
            // A null record is skipped without binding.
            return;
        }
        holder.titleView.setText(lesson.title);
        // The duration is split into minutes and seconds, and minutes are not capped at 59.
        // Example: 125 gives "02:05" and 3725 gives "62:05".
        holder.durationView.setText(String.format("%02d:%02d", lesson.duration / 60, lesson.duration % 60));
        SlimUserLesson userLesson = userLessons.get(lesson.id);
        // A null hasFinished counts as not finished, as does a lesson missing from the map.
        holder.finishedView.setVisibility(userLesson != null && Boolean.TRUE.equals(userLesson.hasFinished) ? View.VISIBLE : View.GONE);
        // The handler is set on every bind, so a recycled row reports its current lesson; the
        // listener is read at click time.
        holder.deleteView.setOnClickListener(v -> {
            Listener listener = getItemListener();
            if (listener != null) {
                listener.onDeleteClick(lesson.title, lesson.id);
            }
        });
    }

    public static class LessonHolder extends BaseRealmAdapter.ItemViewHolder<Listener> {
        final TextView titleView;
        final TextView durationView;
        final View finishedView;
        final View deleteView;

        LessonHolder(View itemView) {
            super(itemView);
            titleView = findViewById(R.id.title);
            durationView = findViewById(R.id.desc);
            finishedView = findViewById(R.id.tag);
            deleteView = findViewById(R.id.btn_delete);
        }
    }
}
