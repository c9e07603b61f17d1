/*
 * Callbacks the share view invokes: page changes, page lookup by position, and one share trigger
 * per channel.
 */
package checkin.share;

import android.view.View;

import com.solvilix.tools.mvp.MvpEventListener;

public interface ShareEventListener extends MvpEventListener {

  void onPageSelected(int position);

  View getPageView(int position);

  void shareWechatTimeline();
  void shareWechatSession();
  void shareQZone();
  void shareWeibo();
}
