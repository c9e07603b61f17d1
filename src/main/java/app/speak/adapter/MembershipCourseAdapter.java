/*
 * Shows membership course bundles as list rows with a cover, title, description, struck-through
 * price and topic count, and passes row taps to a CourseListener. Each view holder keeps the
 * bundle it was last bound to: bind hides the row when that bundle is null, and onClick reads the
 * stored bundle to call onCourseUnavailable or onCourseOpened depending on its available flag.
 * Each click that reaches onClick is also reported to the Sensors Data auto-track helper,
 * including when no listener is set.
 */
package app.speak.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserBundle;
import com.solvilix.speak.misc.image.ImageLoader;

import util.SubscriberFormatter;

import adapter.AdapterEvents;

public class MembershipCourseAdapter extends AdapterEvents<MembershipCourseAdapter.CourseViewHolder, MembershipCourseAdapter.CourseListener, UserBundle> {

  /**
   * Built once in the constructor from the adapter's context and shared by every view holder for
   * loading covers.
   */
  private ImageLoader imageLoader;

  public MembershipCourseAdapter(Context context) {
    super(context);
    this.imageLoader = new ImageLoader(this.context);
  }

  @Override
  public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
    holder.bind(getItem(position));
  }

  @Override
  protected CourseViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
    return new CourseViewHolder(inflater.inflate(R.layout.item_home_membership_intensive_course, parent, false));
  }


  public interface CourseListener extends AdapterListener {
    void onCourseOpened(UserBundle course);

    void onCourseUnavailable(UserBundle course);
  }

  class CourseViewHolder extends BaseViewHolder<CourseListener> implements View.OnClickListener {

    private UserBundle bundle;
    private ImageView coverView;
    private TextView titleView;
    private TextView descView;
    private TextView priceView;
    private TextView countView;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
      CourseListener listener = getListener();
      // With no listener the click is still tracked before returning.
      if (listener == null) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        return;
      }

      // Only taps on the whole row are handled, and a null bundle, whose row is hidden, triggers
      // no callback.
      if (v == itemView) {
        if (bundle != null) {
          if (!bundle.available) {
            listener.onCourseUnavailable(bundle);
          } else {
            listener.onCourseOpened(bundle);
          }
        }
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public CourseViewHolder(View itemView) {
      super(itemView);
      coverView = findView(R.id.cover);
      titleView = findView(R.id.title);
      descView = findView(R.id.desc);
      priceView = findView(R.id.price);
      countView = findView(R.id.count);
    }

    public void bind(UserBundle course) {
      this.bundle = course;
      if (course == null) {
        itemView.setVisibility(View.GONE);
        return;
      }

      itemView.setVisibility(View.VISIBLE);
      imageLoader.load(course.cover).into(coverView);
      titleView.setText(course.title);
      descView.setText(course.description);
      priceView.setText(context.getString(R.string.home_membership_intensive_price,
          SubscriberFormatter.format(course.price)));
      // setPaintFlags replaces all earlier flags with strike-through only, so the price is drawn
      // crossed out.
      priceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      countView.setText(context.getString(R.string.home_membership_intensive_topic_count,
          course.topicCount));
      itemView.setOnClickListener(this);
    }
  }
}
