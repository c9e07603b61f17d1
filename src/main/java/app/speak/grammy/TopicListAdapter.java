/*
 * Binds a numbered list of topics in which every position at or after lockFromIndex is shown
 * locked. onBindViewHolder passes each item to bindTopic, which hides the row for a null item.
 * Otherwise it calls bindTopicItem to set the day label, title, cover and lock or finished state,
 * and to attach a click handler. Clicks tell the listener whether the position is locked, so the
 * caller decides what a locked tap does.
 */
package app.speak.grammy;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserSlimTopic;
import com.solvilix.speak.misc.image.ImageLoader;

import adapter.AdapterEvents;

public class TopicListAdapter
    extends AdapterEvents<TopicListAdapter.LockableTopicViewHolder, TopicListAdapter.TopicClickListener, UserSlimTopic> {

  /**
   * First locked position. For example, with 3, positions 0 to 2 are open and 3 onward are locked.
   * A value of 0 locks every row, and a value at or above the item count locks none.
   */
  private int lockFromIndex;

  private Typeface typeface;
  private ImageLoader imageLoader;

  public TopicListAdapter(Context context, int lockFromIndex) {
    super(context);
    this.lockFromIndex = lockFromIndex;

    typeface = TypefaceCache.getTypeface(context, "Oswald-Medium.otf");
    imageLoader = new ImageLoader(context);
  }

  private boolean isLocked(int position) {
    return position >= lockFromIndex;
  }


  static class LockableTopicViewHolder extends BaseViewHolder<TopicClickListener> {

    private ImageView headView;
    private ImageView backgroundView;
    private ImageView lockView;
    private TextView tagView;
    private TextView dayView;
    private TextView titleView;

    private LockableTopicViewHolder(View itemView) {
      super(itemView);

      headView = findView(R.id.head);

      backgroundView = findView(R.id.bg);
      lockView = findView(R.id.lock);
      tagView = findView(R.id.tag);
      dayView = findView(R.id.day);
      titleView = findView(R.id.title);
    }
  }

  private void bindTopicItem(LockableTopicViewHolder holder, int position,
                             @NonNull UserSlimTopic topic) {
    holder.dayView.setTypeface(typeface);
    // The day label is 1-based: position 0 shows day 1.
    holder.dayView.setText(context.getString(R.string.grammy_train_dispatch_title_day, position + 1));
    holder.titleView.setText(topic.cnTitle);
    imageLoader.load(topic.cover)
        .into(holder.headView);
    // Locked rows show the overlay and lock and always hide the finished tag; unlocked rows show
    // the tag only when the topic is finished.
    if (isLocked(position)) {
      holder.backgroundView.setVisibility(View.VISIBLE);
      holder.lockView.setVisibility(View.VISIBLE);
      holder.tagView.setVisibility(View.GONE);
    } else {
      holder.backgroundView.setVisibility(View.GONE);
      holder.lockView.setVisibility(View.GONE);
      if (topic.isTopicFinish()) {
        holder.tagView.setVisibility(View.VISIBLE);
      } else {
        holder.tagView.setVisibility(View.GONE);
      }
    }

    // A new listener is set on each bind, capturing this bind's position and topic, so the click
    // reports those values.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        if (getListener() != null) {
          getListener().onTopicClick(isLocked(position), position, topic.id);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @Override public void onBindViewHolder(@NonNull LockableTopicViewHolder holder,
                                         int position) {
    UserSlimTopic topic = getItem(position);
    bindTopic(holder, topic, position);
  }

  @Override protected LockableTopicViewHolder createViewHolder(LayoutInflater inflater,
                                                @NonNull ViewGroup parent, int viewType) {
    return new LockableTopicViewHolder(
        inflater.inflate(R.layout.item_grammy_topic_list, parent, false));
  }

  public void bindTopic(LockableTopicViewHolder holder, UserSlimTopic topic, int position) {
    // A null item hides the whole row but keeps its slot. Visibility is reset to visible before
    // every non-null bind, so a recycled row that was hidden shows again.
    if (topic == null) {
      holder.itemView.setVisibility(View.GONE);
      return;
    }
    holder.itemView.setVisibility(View.VISIBLE);
    bindTopicItem(holder, position, topic);
  }

  public interface TopicClickListener extends AdapterListener {
    void onTopicClick(boolean isLocked, int position, String topicId);
  }
}
