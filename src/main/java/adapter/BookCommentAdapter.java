/*
 * Supplies list rows for book comments, each with an avatar, a nickname, the content and a
 * reformatted creation time. setComments keeps the caller's list reference itself and refreshes,
 * so the list may be null and later changes to it show on the next refresh. getView recycles rows
 * through a view holder in the view tag and loads the avatar cropped to a circle. It also attaches
 * an avatar click handler that passes the commenter's id as a string to the registered
 * OnUserClickListener. As a SlideCallback it always answers false to shouldIntercept.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.misc.cview.slidingtab.SlidingVerticalLayout;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.BookComment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class BookCommentAdapter extends BaseAdapter implements SlidingVerticalLayout.SlideCallback {
    /**
     * Callback for avatar taps; it receives the commenter's numeric id converted to a string.
     */
    public interface OnUserClickListener {
        void onUserClick(String uid);
    }

    private List<BookComment.Comment> comments;
    private LayoutInflater inflater;
    private Activity activity;
    private RequestManager imageLoader;
    private OnUserClickListener listener;
    /**
     * Server timestamps are parsed with this pattern and re-rendered with displayFormat; both
     * instances are shared by every call.
     */
    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private SimpleDateFormat displayFormat = new SimpleDateFormat("M月d日, HH:mm", Locale.US);

    public BookCommentAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        imageLoader = Glide.with(activity);
    }

    /**
     * Returns the input unchanged when it doesn't match parseFormat, so an unexpected format is
     * shown as it is rather than dropped.
     */
    private String formatTime(String time) {
        try {
            return displayFormat.format(parseFormat.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    public void setComments(List<BookComment.Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the null list is guarded; the position is passed straight to the list's get.
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            convertView = inflater.inflate(R.layout.item_book_comment, null);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.nickname);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        String avatar = comments.get(position).user.avatar;
        String nickname = comments.get(position).user.nickname;
        // Captured as final for the click handler. A new handler is set on each bind, replacing
        // the one left from the row's previous comment.
        final long userId = comments.get(position).user.id;
        GlideImageLoader.with(imageLoader).into(viewHolder.avatarView).load(avatar).circleCrop().start();
        viewHolder.nicknameView.setText(nickname);
        viewHolder.contentView.setText(comments.get(position).content);
        viewHolder.timeView.setText(formatTime(comments.get(position).createTime));
        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener may be unset; the analytics tracking call runs either way.
                if (listener != null) {
                    listener.onUserClick(String.valueOf(userId));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    private class CommentViewHolder {
        public ImageView avatarView;
        public TextView nicknameView;
        public TextView contentView;
        public TextView timeView;
    }


    @Override
    public boolean shouldIntercept() {
        return false;
    }
}
