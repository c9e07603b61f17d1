/*
 * Binds user notes to list rows that show the author, the text, the like count and state, and the
 * creation date. onBindViewHolder passes the position to NoteViewHolder.bind, which reads the
 * item, fills the views and wires the like and more buttons to the listener kept by AdapterEvents.
 * The current user's id, read once in the constructor, decides whether the in-review tip shows. It
 * is also used to compute the isSelf value passed to onMoreClick.
 */
package app.speak.grammy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserNoteRes;
import com.solvilix.speak.misc.image.ImageLoader;
import com.solvilix.ui.cview.ExpandableTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import adapter.AdapterEvents;

public class NoteAdapter extends AdapterEvents<NoteAdapter.NoteViewHolder, NoteAdapter.NoteActionListener, UserNoteRes> {

  /**
   * Parses the note's createdAt text; the trailing Z field reads the time zone.
   */
  private final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
  /**
   * Output pattern for the time view, which drops the time of day.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
  private final ImageLoader imageLoader;
  /**
   * Read once at construction and compared with each note's userId to tell the user's own notes
   * apart.
   */
  private final String currentUserId;

  public NoteAdapter(Context context) {
    super(context);

    imageLoader = new ImageLoader(context);
    currentUserId = UserUtils.getUserId(context);
  }

  class NoteViewHolder extends BaseViewHolder<NoteActionListener> {

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView timeView;
    private final View moreView;
    private final TextView likeView;
    private final ExpandableTextView contentView;
    private final View auditTipView;

    NoteViewHolder(View view) {
      super(view);

      avatarView = view.findViewById(R.id.avatar);
      nameView = view.findViewById(R.id.name);
      timeView = view.findViewById(R.id.time);
      moreView = view.findViewById(R.id.more);
      likeView = view.findViewById(R.id.like);
      contentView = view.findViewById(R.id.content);
      auditTipView = view.findViewById(R.id.layout_ugc_in_audit_tip);
    }

    /**
     * Returns an empty string for null or empty input, and the yyyy-MM-dd form when parsing
     * succeeds. When parsing throws ParseException, the original text is returned unchanged.
     */
    private String formatDate(String source) {
      if (TextUtils.isEmpty(source)) {
        return "";
      }

      try {
        Date date = isoFormat.parse(source);

        source = dateFormat.format(date);
      } catch (ParseException e) {
      }
      return source;
    }

    private void bindAuthor(UserNoteRes.Author author) {
      // With a null author the method returns early, so the avatar and name views keep their
      // current contents.
      if (author == null) {
        return;
      }
      if (TextUtils.isEmpty(author.avatar)) {
        imageLoader.loadResource(R.drawable.icon_user_default_avatar)
            .into(avatarView);
      } else {
        imageLoader.load(author.avatar)
            .into(avatarView);
      }

      nameView.setText(author.nickname);
    }

    /**
     * Listeners are replaced on every bind, so a click reports the note and position of the
     * current binding rather than an earlier item shown in a reused row.
     */
    private void bindActions(final int position, final UserNoteRes note) {
      likeView.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          // The listener is fetched at click time; with none set, the click is only reported to
          // Sensors Data tracking.
          if (getListener() != null) {
            getListener().onLikeClick(likeView, note);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
      moreView.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          if (getListener() != null) {
            // isSelf is computed the same way as in bind: true when the note's userId equals the
            // current user's id.
            getListener().onMoreClick(moreView, position, note.id, note.content, TextUtils.equals(currentUserId, note.userId));
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }

    public void bind(int position) {
      UserNoteRes note = NoteAdapter.this.getItem(position);
      // A null item returns before any view is touched, so the row keeps its previous contents.
      if (note == null) {
        return;
      }

      bindAuthor(note.author);

      boolean self = TextUtils.equals(currentUserId, note.userId);
      // The tip shows only for the user's own notes that are under review; another user's note
      // with inReview true keeps it hidden.
      auditTipView.setVisibility(self && note.inReview ? View.VISIBLE:View.GONE);
      likeView.setText(String.valueOf(note.likedCount));
      contentView.setContent(note.content, false);
      timeView.setText(formatDate(note.createdAt));
      // Only an attitude exactly equal to "LIKED" picks the active icon; any other value,
      // including null, shows the normal one.
      boolean liked = TextUtils.equals(note.otherUserAttitude, "LIKED");
      likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, liked ? R.drawable.icon_lesson_comment_like_btn_active : R.drawable.icon_lesson_comment_like_btn_normal, 0);
      bindActions(position, note);
    }
  }

  public interface NoteActionListener extends AdapterListener {

    void onMoreClick(View anchor, int position, String id, String content, boolean isSelf);

    void onLikeClick(TextView anchor, UserNoteRes note);
  }

  @Override
  public void onBindViewHolder(@NonNull NoteViewHolder holder, int position) {
    holder.bind(position);
  }

  @Override protected NoteViewHolder createViewHolder(LayoutInflater inflater,
                                       @NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false, so the list attaches the row itself.
    return new NoteViewHolder(inflater.inflate(R.layout.item_grammy_comment, parent, false));
  }
}
