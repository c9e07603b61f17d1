/*
 * Shows a user's favorite lessons as a list that mixes three kinds of row: lesson rows, date
 * header rows and an end row. Each FavoriteItem carries its view type. getItemViewType returns
 * that type and createViewHolder uses it to build the matching holder, and onBindViewHolder then
 * hands the item to that holder's bind. In edit mode, lesson rows show a checkbox, and all lesson
 * holders write into the one selectedIds set. They report the whole set through
 * FavoriteCallback.onSelectionChanged. Callers fill the list through the two-argument setItems,
 * which either replaces the list and empties the selection, or appends to it.
 */
package com.solvilix.speak.home.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserFavorite;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.misc.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import adapter.AdapterEvents;

public class FavoriteAlbumAdapter extends AdapterEvents<FavoriteAlbumAdapter.BaseViewHolder<?>, FavoriteAlbumAdapter.FavoriteCallback, FavoriteAlbumAdapter.FavoriteItem> {

    // view types of the list items
    private static final int DETAIL = 1;
    /**
     * These values are stored in FavoriteItem.viewType and read back in getItemViewType.
     * createViewHolder throws for any other value.
     */
    private static final int DATE = 2;
    private static final int END = 3;

    /**
     * When true, lesson rows show their checkbox and a row click toggles it instead of opening the
     * lesson. It is read at bind time and again inside the click listeners whenever they fire.
     */
    private boolean editMode;

    /**
     * Starts the adapter with an empty ArrayList, a list that can grow, before any data arrives.
     * The one-argument setItems used here is the AdapterEvents one, not the two-argument version
     * below.
     */
    public FavoriteAlbumAdapter(Context context) {
        super(context);
        setItems(new ArrayList<>());
        imageLoader = new ImageLoader(getContext());
    }

    private final ImageLoader imageLoader;
    /**
     * Ids of the favorites checked in edit mode, shared by all lesson holders. Each checkbox
     * change adds or removes one id and then passes this same set to onSelectionChanged. Because
     * it is a set, checking an id twice keeps one entry. It is cleared only when setItems replaces
     * the list.
     */
    private final HashSet<String> selectedIds = new HashSet<>();

    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    protected BaseViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        if (viewType == DETAIL) {
            return new LessonViewHolder(inflater.inflate(R.layout.item_album_favorite_lesson, parent, false));
        } else if (viewType == DATE) {
            return new DateViewHolder(inflater.inflate(R.layout.item_album_favorite_date, parent, false));
        } else if (viewType == END) {
            return new EndViewHolder(inflater.inflate(R.layout.item_album_favorite_end, parent, false));
        } else {
            throw new IllegalArgumentException("unknown type:" + viewType);
        }
    }

    private class LessonViewHolder extends BaseViewHolder<LessonItem> {
        private final CheckBox checkBox = (CheckBox) findView(R.id.check_box);
        private final ImageView coverView = (ImageView) findView(R.id.iv_cover);
        private final ImageView memberOnlyView = (ImageView) findView(R.id.iv_member_only);
        private final TextView durationView = (TextView) findView(R.id.tv_duration);
        private final TextView titleView = (TextView) findView(R.id.tv_title);
        private final TextView courseTitleView = (TextView) findView(R.id.tv_course_title);

        public LessonViewHolder(View root) {
            super(root);
        }

        @Override
        public void bind(LessonItem data) {
            UserFavorite favorite = data.favorite;
            // A null favorite hides the row. Visibility is set back to VISIBLE otherwise, so a
            // recycled hidden holder shows again.
            if (favorite == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            imageLoader.load(favorite.shownCoverUrl).into(coverView);
            memberOnlyView.setVisibility(favorite.memberOnly ? View.VISIBLE : View.GONE);
            durationView.setCompoundDrawablesWithIntrinsicBounds(favorite.isAudio() ? R.drawable.icon_album_favorite_audio : R.drawable.icon_album_favorite_video, 0, 0, 0);
            titleView.setText(favorite.title);
            courseTitleView.setText(favorite.courseTitle);
            courseTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, favorite.hasFinished ? R.drawable.icon_album_favorite_finish_mark : 0, 0);
            // The duration is split by 60 into a quotient and a remainder for the format string;
            // for example, 125 gives the arguments 2 and 5.
            durationView.setText(getContext().getString(R.string.hms_format_style_2, favorite.duration / 60, favorite.duration % 60));

            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
                // The listener is removed before setChecked because a recycled holder still
                // carries the listener of the row it showed before. Without this, restoring the
                // check state would add or remove that earlier favorite's id and fire
                // onSelectionChanged.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(selectedIds.contains(favorite.id));
            } else {
                checkBox.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (editMode) {
                        // Toggling fires the checkbox listener attached further down, so row
                        // clicks and direct checkbox taps update the selection through the same
                        // code.
                        checkBox.toggle();
                    } else {
                        if (getListener() != null) {
                            getListener().onLessonClick(Lesson.to(favorite));
                        }
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed and skips onLessonLongClick
                    // while rows are being selected.
                    if (editMode) {
                        return false;
                    }
                    if (getListener() != null) {
                        getListener().onLessonLongClick(favorite.id);
                    }
                    return true;
                }
            });
            // This listener is attached after setChecked, so only changes made after this bind
            // reach it. It is attached even outside edit mode, where the checkbox is GONE.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedIds.add(favorite.id);
                    } else {
                        selectedIds.remove(favorite.id);
                    }
                    if (getListener() != null) {
                        getListener().onSelectionChanged(selectedIds);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
        }
    }

    /**
     * The typeface is applied once when the holder is created, so bind only has to set the text.
     */
    private static class DateViewHolder extends BaseViewHolder<DateItem> {
        private final TextView dateView;

        public DateViewHolder(View root) {
            super(root);
            dateView = (TextView) findView(R.id.tv_date);
            dateView.setTypeface(TypefaceCache.getTypeface(getContext(), "Oswald-Medium.otf"));
        }

        @Override
        public void bind(DateItem data) {
            String date = data.date;
            dateView.setText(date);
        }
    }

    /**
     * Footer row: its layout alone provides what is shown, so bind has nothing to do.
     */
    public static class EndViewHolder extends BaseViewHolder<EndItem> {
        public EndViewHolder(View root) {
            super(root);
        }

        @Override
        public void bind(EndItem data) {

        }
    }

    /**
     * Each holder declares the FavoriteItem subtype it binds. onBindViewHolder calls bind through
     * the raw type, so the cast to that subtype happens at the call, and an item whose viewType
     * does not match its class fails there with a ClassCastException.
     */
    public static abstract class BaseViewHolder<D extends FavoriteItem> extends AdapterEvents.BaseViewHolder<FavoriteCallback> {
        public BaseViewHolder(View root) {
            super(root);
        }

        public abstract void bind(D data);
    }

    public static class EndItem extends FavoriteItem {
        public EndItem() {
            super(END);
        }
    }

    public static class DateItem extends FavoriteItem {
        public String date;

        public DateItem(String date) {
            super(DATE);
            this.date = date;
        }
    }

    /**
     * favorite may be null, in which case the lesson holder hides the row.
     */
    public static class LessonItem extends FavoriteItem {
        public UserFavorite favorite;

        public LessonItem(UserFavorite favorite) {
            super(DETAIL);
            this.favorite = favorite;
        }
    }

    /**
     * viewType is public and mutable, and getItemViewType returns it unchanged, so it must stay
     * DETAIL, DATE or END. The subclass constructors set it to match their own kind.
     */
    public static class FavoriteItem {
        public int viewType;

        public FavoriteItem(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * With replace, the old items and the selection are dropped, the listener is given the
     * now-empty set, the new items are added, and the whole list is redrawn. Without replace, the
     * items are appended and only the new range is announced, starting at the count before adding:
     * 10 existing items plus 5 new ones give notifyItemRangeInserted(10, 5).
     */
    public void setItems(@NonNull List<FavoriteItem> items, boolean replace) {
        if (replace) {
            getItems().clear();
            selectedIds.clear();
            if (getListener() != null) {
                getListener().onSelectionChanged(selectedIds);
            }
        }
        int size = getItemCount();
        getItems().addAll(items);
        if (replace) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(size, items.size());
        }
    }

    /**
     * onSelectionChanged receives the selectedIds field itself, not a copy, so later checkbox
     * changes alter the set a receiver may have kept.
     */
    public interface FavoriteCallback extends AdapterEvents.AdapterListener {
        void onSelectionChanged(@NonNull HashSet<String> selectedIds);

        void onLessonLongClick(String lessonId);

        void onLessonClick(Lesson lesson);
    }
}
