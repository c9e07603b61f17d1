/*
 * Binds a numbered list of trial topics in which each topic's isTrial flag, not its position,
 * decides whether it is open or locked. onBindViewHolder skips null items and calls bindItem,
 * which sets the day label and typeface and then calls bindTopic for the title, cover, trial
 * styling and click handler. Trial topics get a trailing icon on the day label and a finished tag
 * when done; other topics show the overlay and lock.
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

/**
 * 体验话题适配器
 */
public class TrialTopicAdapter extends AdapterEvents<TrialTopicAdapter.TopicViewHolder, TrialTopicAdapter.TopicClickListener, UserSlimTopic> {

  private Typeface typeface;
  private ImageLoader imageLoader;

  public TrialTopicAdapter(Context context) {
    super(context);

    typeface = TypefaceCache.getTypeface(context, "Oswald-Medium.otf");
    imageLoader = new ImageLoader(context);
  }

  protected class TopicViewHolder extends BaseViewHolder<TopicClickListener> {

    /**
     * These findView calls run after super(itemView) has returned, since Java runs field
     * initializers right after the superclass constructor.
     */
    private ImageView headView = findView(R.id.head);

    private ImageView backgroundView = findView(R.id.bg);
    private ImageView lockView = findView(R.id.lock);
    private TextView tagView = findView(R.id.tag);
    private TextView dayView = findView(R.id.day);
    private TextView titleView = findView(R.id.title);

    public TopicViewHolder(View itemView) {
      super(itemView);
    }
  }

  private void bindTopic(TopicViewHolder holder, int position, UserSlimTopic topic) {
    // A null topic returns without touching these views; bindItem has already set the day label by
    // then.
    if (topic == null) {
      return;
    }

    // 设置名称
    holder.titleView.setText(topic.cnTitle);
    // 设置头像
    imageLoader.load(topic.cover)
        .into(holder.headView);

    // 如果是体验，则设置体验相关样式
    if (topic.isTrial) {
      holder.backgroundView.setVisibility(View.GONE);

      // 设置日期尾部图片
      holder.dayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_item_grammy_experience_try, 0);
      // 不显示锁
      holder.lockView.setVisibility(View.GONE);

      // 话题学习完成则显示结束标签
      if (topic.isTopicFinish()) {
        holder.tagView.setVisibility(View.VISIBLE);
      } else {
        holder.tagView.setVisibility(View.GONE);
      }

    } else {
      // The trailing drawable is cleared explicitly because a reused row may still carry the trial
      // icon from an earlier trial topic.
      holder.dayView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

      holder.backgroundView.setVisibility(View.VISIBLE);
      holder.lockView.setVisibility(View.VISIBLE);
      holder.tagView.setVisibility(View.GONE);
    }

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        if (getListener() != null) {
          // Locked is the inverse of isTrial, matching the styling chosen above.
          boolean isLocked = !topic.isTrial;
          TopicClickListener topicClickListener = getListener();
          topicClickListener.onTopicClick(isLocked, position, topic.id);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @Override
  public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
    UserSlimTopic topic = getItem(position);
    // A null item returns early, so the row keeps whatever it showed before instead of being
    // hidden.
    if (topic == null) {
      return;
    }
    bindItem(holder, topic, position);
  }

  @Override
  protected TopicViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
    return new TopicViewHolder(inflater.inflate(R.layout.item_grammy_experience_topic_list, parent, false));
  }

  public void bindItem(TopicViewHolder holder, UserSlimTopic topic, int position) {
    holder.dayView.setTypeface(typeface);
    // The day number is 1-based from the adapter position; for example, position 4 shows day 5.
    holder.dayView.setText(context.getString(R.string.grammy_train_dispatch_title_day, position + 1));
    bindTopic(holder, position, topic);
  }

  public interface TopicClickListener extends AdapterEvents.AdapterListener {

    void onTopicClick(boolean isLocked, int position, String topicId);
  }

}
