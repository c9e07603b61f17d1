/*
 * Builds the rows of a lesson comment list: head rows that describe the lesson and rows for user
 * comments. The type number set in each item's constructor picks the holder here. The holders
 * report user actions through CommentActionListener.
 */
package app.speak.lesson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;

import adapter.AdapterEvents;
import adapter.DelegateManager;
import adapter.ListItem;
import adapter.BaseAdapter;

public class CommentListAdapter extends BaseAdapter<CommentListAdapter.CommentActionListener> {

    public CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    protected AdapterEvents.BaseViewHolder<? extends CommentActionListener> createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Types 0, 1 and 2 come from HotspotHeadItem, LessonHeadItem and UserCommentItem; any
        // other type throws an exception.
        switch (viewType) {
            case 0: {
                return new HotspotHeadViewHolder(inflater.inflate(R.layout.item_hotspot_comment_head, parent, false));
            }
            case 1: {
                return new LessonHeadViewHolder(inflater.inflate(R.layout.item_lesson_comment_head, parent, false));
            }
            case 2: {
                return new UserCommentViewHolder(inflater.inflate(R.layout.item_lesson_comment, parent, false));
            }
            default:{
                throw new IllegalArgumentException("unknown type: " + viewType);
            }
        }
    }

    public interface CommentActionListener extends AdapterEvents.AdapterListener {
        /**
         * UserCommentViewHolder passes vote 0 when the comment is already voted up and 1
         * otherwise.
         */
        void onVoteClick(int position, String commentId, int vote);
        void onMoreClick(View anchor, int position, String commentId, boolean canManage);
        void onCommentLongClick(View itemView, String content);
        void onUserAvatarClick(String userId);
    }
}
