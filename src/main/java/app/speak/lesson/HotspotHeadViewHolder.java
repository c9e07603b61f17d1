/*
 * Shows a head row for a lesson above its comments: cover image, duration, both titles, tag,
 * sentence count, word density, size and comment count. The constructor looks up the views and
 * creates the image loader once. bind fills the views from a HotspotHeadItem and hides the whole
 * row when the item or its lesson is missing.
 */
package app.speak.lesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.misc.image.ImageLoader;

import adapter.DelegateManager;
import adapter.ListItem;

public class HotspotHeadViewHolder
        extends DelegateManager<HotspotHeadViewHolder.HotspotHeadItem, CommentListAdapter.CommentActionListener> {

    private final ImageView coverView;
    private final TextView durationView;
    private final TextView cnTitleView;
    private final TextView enTitleView;
    private final TextView tagView;
    private final TextView countView;
    private final TextView speedView;
    private final TextView sizeView;
    private final TextView commentAmountView;
    private final ImageLoader imageLoader;

    public HotspotHeadViewHolder(View itemView) {
        super(itemView);
        coverView = (ImageView) findView(R.id.cover);
        durationView = (TextView) findView(R.id.duration);
        cnTitleView = (TextView) findView(R.id.cn_title);
        enTitleView = (TextView) findView(R.id.en_title);
        tagView = (TextView) findView(R.id.tag);
        countView = (TextView) findView(R.id.count);
        speedView = (TextView) findView(R.id.speed);
        sizeView = (TextView) findView(R.id.size);
        commentAmountView = (TextView) findView(R.id.comment_amount);
        imageLoader = new ImageLoader(getContext());
    }

    /**
     * Pairs the lesson with its comment count for bind.
     */
    public static class HotspotHeadItem extends ListItem {

        private final Lesson lesson;
        private final int commentCount;

        public HotspotHeadItem(Lesson lesson, int commentCount) {
            // Type 0 must match the case in CommentListAdapter.createViewHolder that builds this
            // holder.
            super(0);
            this.lesson = lesson;
            this.commentCount = commentCount;
        }
    }

    @Override
    public void bind(HotspotHeadItem item) {
        if (item == null || item.lesson == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // Visibility is reset here because a recycled row may have been hidden by an earlier null
        // item.
        itemView.setVisibility(View.VISIBLE);
        imageLoader.load(item.lesson.courseCover).into(coverView);

        // lengthSec is split into whole minutes and remaining seconds; for example, 125 s gives 2
        // and 5 for the format string.
        durationView.setText(getContext().getString(R.string.hms_format_style_2, item.lesson.lengthSec / 60L, item.lesson.lengthSec % 60L));
        // The left icon depends on isTrending; the other three drawable slots are cleared.
        durationView.setCompoundDrawablesWithIntrinsicBounds(item.lesson.isTrending ? R.drawable.icon_today_hotspot_video : R.drawable.icon_today_hotspot_listen, 0, 0, 0);
        cnTitleView.setText(item.lesson.cnTitle);
        enTitleView.setText(item.lesson.enTitle);
        tagView.setText(item.lesson.tag);

        countView.setText(getContext().getString(R.string.home_extensive_today_hotspot_sentence_count, item.lesson.sentencesCount));
        speedView.setText(getContext().getString(R.string.home_extensive_today_hotspot_word_density, item.lesson.wordsDensity));
        // size is divided by 1024 as a float, so 2560 becomes 2.5 for the format string.
        sizeView.setText(getContext().getString(R.string.home_extensive_today_hotspot_size, item.lesson.size / 1024.f));

        // Zero or negative counts show the plain comment title instead of a number.
        if (item.commentCount <= 0) {
            commentAmountView.setText(R.string.learning_lesson_comment_title);
        } else {
            commentAmountView.setText(getContext().getString(R.string.learning_lesson_comment_amount, item.commentCount));
        }
    }
}
