/*
 * Shows a head row for a lesson above its comments, with cover, cnTitle, course title, sentence
 * count, word density and comment count. The constructor finds the views and creates the image
 * loader once. bind fills them from a LessonHeadItem and hides the row when the item or its lesson
 * is null.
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

public class LessonHeadViewHolder extends DelegateManager<LessonHeadViewHolder.LessonHeadItem, CommentListAdapter.CommentActionListener> {

    private final ImageView coverView;
    private final TextView titleView;
    private final TextView courseTitleView;
    private final TextView countView;
    private final TextView speedView;
    private final TextView commentAmountView;
    private final ImageLoader imageLoader;

    public LessonHeadViewHolder(View itemView) {
        super(itemView);
        coverView = (ImageView) findView(R.id.cover);
        titleView = (TextView) findView(R.id.title);
        courseTitleView = (TextView) findView(R.id.course_title);
        countView = (TextView) findView(R.id.count);
        speedView = (TextView) findView(R.id.speed);
        commentAmountView = (TextView) findView(R.id.comment_amount);
        imageLoader = new ImageLoader(getContext());
    }

    /**
     * Carries the lesson and its comment count into bind.
     */
    public static class LessonHeadItem extends ListItem {

        private final Lesson lesson;
        private final int commentCount;

        public LessonHeadItem(Lesson lesson, int commentCount) {
            // Type 1 must match the case in CommentListAdapter.createViewHolder that builds this
            // holder.
            super(1);
            this.lesson = lesson;
            this.commentCount = commentCount;
        }
    }

    @Override
    public void bind(LessonHeadItem item) {
        if (item == null || item.lesson == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // The row is shown again explicitly, since a reused row may still be GONE from an earlier
        // null item.
        itemView.setVisibility(View.VISIBLE);
        imageLoader.load(item.lesson.courseCover).into(coverView);
        titleView.setText(item.lesson.cnTitle);
        courseTitleView.setText(item.lesson.courseTitle);
        countView.setText(getContext().getString(R.string.home_extensive_today_hotspot_sentence_count, item.lesson.sentencesCount));

        // Uses the stored wordsDensity when it is non-zero, otherwise words per minute: 300 words
        // over 150 s is 2.5 minutes, giving 120.
        int wordsDensity;
        if (item.lesson.wordsDensity != 0) {
            wordsDensity = item.lesson.wordsDensity;
        } else {
            float lengthMinutes = (item.lesson.lengthSec / 60.f);
            int wordsCount = item.lesson.wordsCount;
            // A zero or negative length gives 0 instead of dividing by zero.
            wordsDensity = lengthMinutes > 0 ? Math.round(wordsCount / lengthMinutes) : 0;
        }

        speedView.setText(getContext().getString(R.string.home_extensive_today_hotspot_word_density, wordsDensity));
        // Counts of zero or less show the plain comment title rather than a number.
        if (item.commentCount <= 0) {
            commentAmountView.setText(R.string.learning_lesson_comment_title);
        } else {
            commentAmountView.setText(getContext().getString(R.string.learning_lesson_comment_amount, item.commentCount));
        }
    }
}
