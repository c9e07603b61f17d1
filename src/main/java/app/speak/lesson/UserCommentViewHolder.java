/*
 * Displays one user comment row and turns taps on it into CommentActionListener calls. The
 * constructor wires click listeners on the avatar, more and like views, and a long-click listener
 * on the row. bind stores the item's comment and canManage flag in fields, which the handlers read
 * later to build their callbacks. Handled clicks are also reported to the analytics helper.
 */
package app.speak.lesson;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserLessonComment;
import com.solvilix.speak.misc.image.ImageLoader;
import com.solvilix.ui.cview.ExpandableTextView;

import java.util.Date;

import adapter.DelegateManager;
import adapter.ListItem;
import no.DateFormatUtils;

public class UserCommentViewHolder extends DelegateManager<UserCommentViewHolder.UserCommentItem, CommentListAdapter.CommentActionListener> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Row data for list type 2; canManage decides whether the audit tip can show and is passed
     * along with taps on the more button.
     */
    public static class UserCommentItem extends ListItem {

        public UserLessonComment comment;
        public boolean canManage;

        public UserCommentItem(UserLessonComment comment, boolean canManage) {
            // Type 2 must match the case in CommentListAdapter.createViewHolder.
            super(2);
            this.comment = comment;
            this.canManage = canManage;
        }
    }

    private final ImageView welroTraCrownView;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView timeView;
    private final ImageView moreView;
    private final TextView likeView;
    private final ExpandableTextView contentView;
    private final ImageLoader imageLoader;
    private final View auditTipView;

    public UserCommentViewHolder(View itemView) {
        super(itemView);
        welroTraCrownView = (ImageView) findView(R.id.big_member_crown);
        avatarView = (ImageView) findView(R.id.avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findView(R.id.name);
        timeView = (TextView) findView(R.id.time);
        moreView = (ImageView) findView(R.id.more);
        moreView.setOnClickListener(this);
        likeView = (TextView) findView(R.id.like);
        likeView.setOnClickListener(this);
        contentView = (ExpandableTextView) findView(R.id.content);
        itemView.setOnLongClickListener(this);
        imageLoader = new ImageLoader(getContext());
        auditTipView = findView(R.id.layout_ugc_in_audit_tip);
    }
    /**
     * These fields are set only by bind with a non-null comment, so they describe the last comment
     * bound to this reused row.
     */
    private boolean canManage;
    private UserLessonComment comment;
    /**
     * Reparses the createdAt string from the ISO pattern into the display pattern; when parsing
     * yields null, the time shows as empty.
     */
    private String formatTime(String isoTimeString) {
        Date date = DateFormatUtils.parse(DateFormatUtils.getIsoPattern(), isoTimeString);
        if (date == null) {
            return "";
        }
        return DateFormatUtils.format(date, DateFormatUtils.getDisplayPattern());
    }

    @Override
    public void bind(UserCommentItem item) {
        if (item != null && item.comment != null) {
            canManage = item.canManage;
            comment = item.comment;
            itemView.setVisibility(View.VISIBLE);
            imageLoader.load(item.comment.avatar).into(avatarView);
            // INVISIBLE rather than GONE keeps the crown's space in the layout when it is hidden.
            welroTraCrownView.setVisibility(item.comment.isWelroTra ? View.VISIBLE : View.INVISIBLE);
            nameView.setText(item.comment.nickname);
            timeView.setText(formatTime(item.comment.createdAt));
            contentView.setContent(item.comment.content, false);
            likeView.setText(String.valueOf(item.comment.voteAmount));
            // The text color and the end-side icon both follow isVotedUp, so a voted comment shows
            // the active color and icon.
            likeView.setTextColor(ContextCompat.getColor(getContext(), item.comment.isVotedUp ? R.color.color_f27d7d : R.color.color_b3b3b3));
            likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.comment.isVotedUp ? R.drawable.icon_lesson_comment_like_btn_active : R.drawable.icon_lesson_comment_like_btn_normal, 0);
            // The in-review tip appears only when the viewer can manage the comment and the
            // comment is still in review.
            auditTipView.setVisibility(item.canManage && item.comment.inReview ? View.VISIBLE : View.GONE);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no listener, the tap is only recorded for analytics and then dropped.
        CommentListAdapter.CommentActionListener listener = getListener();
        if (listener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == moreView) {
            listener.onMoreClick(v, getAdapterPosition(), comment.id, canManage);
        } else if (v == likeView) {
            if (this.comment == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Requests vote 0 when the comment is already voted up, otherwise 1.
            listener.onVoteClick(getAdapterPosition(), comment.id, comment.isVotedUp ? 0 : 1);
        } else if (v == avatarView) {
            if (this.comment == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            listener.onUserAvatarClick(comment.userId);
        }
        // Every path that returns normally reaches one trackViewOnClick call, either here or just
        // before an early return.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        CommentListAdapter.CommentActionListener listener = getListener();
        if (listener == null) {
            return false;
        }
        // Only a long press on the row itself with a bound comment is consumed; returning false
        // otherwise leaves the event to other handling.
        if (v == itemView && this.comment != null) {
            listener.onCommentLongClick(itemView, comment.content);
            return true;
        }
        return false;
    }
}
