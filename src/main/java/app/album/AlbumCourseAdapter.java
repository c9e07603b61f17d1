/*
 * Shows a horizontal list of category courses. Each CourseItem wraps one CategoryCourse;
 * onCreateViewHolder inflates a row, and onBindViewHolder passes the item at that position to
 * CourseViewHolder.bind, which fills in the cover, title, subscriber text and one tag badge. One
 * ImageLoader is built in the constructor and shared by every holder. A long press on a row
 * reaches the listener as onCourseClick with that row's position.
 */
package app.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;
import com.solvilix.speak.common.model.CategoryCourse;
import com.solvilix.speak.misc.image.ImageLoader;

import util.SubscriberFormatter;

import adapter.AdapterEvents;

public class AlbumCourseAdapter extends AdapterEvents<AlbumCourseAdapter.CourseViewHolder, AlbumCourseAdapter.OnCourseClickListener, AlbumCourseAdapter.CourseItem> {

    private final ImageLoader imageLoader;

    public AlbumCourseAdapter(Context context) {
        super(context);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        CourseItem item = getItem(position);
        holder.bind(item);
    }

    @Override
    protected CourseViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the list attaches the row itself; the parent is passed
        // only so the layout's own layout params are applied.
        View view = inflater.inflate(R.layout.item_album_common_horizon_child, parent, false);
        return new CourseViewHolder(view);
    }

    public class CourseViewHolder extends BaseViewHolder<OnCourseClickListener> {
        /**
         * Java runs these initializers after super(itemView) returns, so each view is looked up
         * once per holder rather than on every bind.
         */
        private final ImageView coverView = findView(R.id.cover);
        private final TextView titleView = findView(R.id.title);
        private final TextView subscriptionView = findView(R.id.subscription);

        /**
         * There are two tag pairs: tag_album and tag_vip serve ordinary courses, while
         * tv_tag_album and tv_tag_vip carry a text label for oral and listening courses.
         */
        private final TextView tagAlbumView = findView(R.id.tag_album);
        private final TextView tagVipView = findView(R.id.tag_vip);
        private final TextView tvTagAlbumView = findView(R.id.tv_tag_album);
        private final TextView tvTagVipView = findView(R.id.tv_tag_vip);

        public CourseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnLongClickListener(this::onItemLongClick);
        }

        private boolean onItemLongClick(View view) {
            // The position is checked against the item count because a holder can be long-pressed
            // while it has no valid adapter position, such as -1; returning false then leaves the
            // event unconsumed.
            int pos = getAdapterPosition();
            if (pos < 0 || pos >= getItemCount()) {
                return false;
            }

            OnCourseClickListener listener = getListener();
            if (listener != null) {
                listener.onCourseClick(pos);
            }
            // The press is consumed whenever the position is valid, even if no listener is set.
            return true;
        }

        @SuppressLint("DefaultLocale")
        public void bind(CourseItem item) {
            imageLoader
                    .load(item.course.coverUrl)
                    .into(coverView);
            titleView.setText(item.course.title);
            subscriptionView.setText(SubscriberFormatter.format(item.course.subscriberCount));
            // 如果是精听课和口语课
            if (item.course.isOral || item.course.isListen) {
                // Each branch sets all four tag views and leaves exactly one of them visible, so a
                // holder rebound from another course keeps no stale badge.
                tagVipView.setVisibility(View.GONE);
                tagAlbumView.setVisibility(View.GONE);
                // A course flagged as both oral and listening gets the oral label.
                if (item.course.isOral) {
                    tvTagVipView.setText("口语跟练");
                    tvTagAlbumView.setText("口语跟练");
                } else if (item.course.isListen) {
                    tvTagVipView.setText("精听训练");
                    tvTagAlbumView.setText("精听训练");
                }
                // memberOnly picks the vip view of the pair and otherwise the album view; the
                // ordinary-course branch below applies the same rule.
                if (item.course.memberOnly) {
                    tvTagVipView.setVisibility(View.VISIBLE);
                    tvTagAlbumView.setVisibility(View.GONE);
                } else {
                    tvTagAlbumView.setVisibility(View.VISIBLE);
                    tvTagVipView.setVisibility(View.GONE);
                }
            } else {
                tvTagAlbumView.setVisibility(View.GONE);
                tvTagVipView.setVisibility(View.GONE);
                if (item.course.memberOnly) {
                    tagVipView.setVisibility(View.VISIBLE);
                    tagAlbumView.setVisibility(View.GONE);
                } else {
                    tagAlbumView.setVisibility(View.VISIBLE);
                    tagVipView.setVisibility(View.GONE);
                }
            }
        }
    }

    public interface OnCourseClickListener extends AdapterListener {
        void onCourseClick(int position);
    }

    /**
     * Immutable wrapper for one row's course; bind reads its fields directly.
     */
    public static class CourseItem {

        public final CategoryCourse course;

        public CourseItem(CategoryCourse course) {
            this.course = course;
        }
    }
}
