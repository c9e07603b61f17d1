/*
 * Android screen that shows up to two background-knowledge sections for a grammar topic and lets
 * the user mark the topic finished before moving on. onCreate inflates the layout, wires the
 * buttons, reads the topic parcel and a boolean from the launching intent (the one createIntent
 * builds), copies the four background fields and fills the views. The enter button runs
 * finishTopic, which shows a progress dialog, logs an event, and sends the used time with status 1
 * on an IO thread. Only a successful response leads to the next page. The close icon and the back
 * key go to the next page without sending anything, and isFromDispatch picks which screen comes
 * next.
 */
package com.solvilix.speak.learning.grammy.progress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.learning.grammy.GrammyBaseActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import tracking.EventTracker;

public class GrammyKnowledgeExpandActivity extends GrammyBaseActivity implements View.OnClickListener {
  private TextView background1TitleView;
  private TextView background1ContentView;
  private View background2Layout;
  private TextView background2TitleView;
  private TextView background2ContentView;
  private TopicInfoRes topicInfo;
  /**
   * Chooses the next screen: true opens ProgressDispatchActivity, false opens
   * GrammyTopicDetailActivity.
   */
  private boolean isFromDispatch;

  private String background1Title;
  private String background1Content;
  private String background2Title;
  private String background2Content;

  /**
   * The first section is always filled, even with empty text. The second layout is hidden only
   * when both its title and content are empty, so a section with only a title still shows.
   */
  private void fillBackgroundViews() {
    background1TitleView.setText(background1Title);
    background1ContentView.setText(background1Content);
    if (TextUtils.isEmpty(background2Title) && TextUtils.isEmpty(background2Content)) {
      background2Layout.setVisibility(View.GONE);
    } else {
      background2Layout.setVisibility(View.VISIBLE);
      background2TitleView.setText(background2Title);
      background2ContentView.setText(background2Content);
    }
  }

  private void trackFinishVideo(String bundleName, String topicName, String durationSeconds) {
    tracking.EventBuilder eventBuilder = EventTracker.getInstance().newEvent("Grammy_FinishVideo");
    eventBuilder.put("bundle_name", bundleName);
    eventBuilder.put("topic_name", topicName);
    eventBuilder.put("used_time", durationSeconds);
    eventBuilder.track();
  }

  /**
   * This relies on topicInfo having been set in onCreate, which finishes early when the topic
   * extra is missing.
   */
  private void finishTopic() {
    showProgressDialog();
    ListenV3Api.GrammyFinishTopicReq finishTopicReq = new ListenV3Api.GrammyFinishTopicReq();
    // The same usedTime goes into the request and, formatted with %d, into the event; for example
    // 42 becomes "42".
    finishTopicReq.usedTime = getDurationSeconds();
    if (topicInfo != null) {
      trackFinishVideo(ProgressDispatchActivity.bundleTitle, topicInfo.title, String.format("%d", finishTopicReq.usedTime));
    }
    finishTopicReq.status = 1;
    // The request runs on the IO scheduler and its callbacks run on the main thread.
    // bindUntilEvent(DESTROY) unsubscribes when the activity is destroyed, so neither callback
    // runs afterwards.
    ListenService.getInstance(GrammyKnowledgeExpandActivity.this)
        .updateTopicLearnStatus(topicInfo.id, finishTopicReq)
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SBRespHandler<JsonElement>() {
          @Override
          public void onSuccess(JsonElement element) {
            // The dialog is dismissed before navigating so it does not stay over the next screen.
            GrammyKnowledgeExpandActivity.this.dismissProgressDialog();
            GrammyKnowledgeExpandActivity.this.goToNextPage();
          }

          @Override
          public void onFailure(RespException e) {
            // On failure the user stays on this page with a toast and can press enter again to
            // retry.
            GrammyKnowledgeExpandActivity.this.dismissProgressDialog();
            GrammyKnowledgeExpandActivity.this.showToast(R.string.grammy_check_in_error);
          }
        });
  }

  /**
   * These extra keys must match the ones read in isInvalidIntent and onCreate.
   */
  public static Intent createIntent(Context context, TopicInfoRes topicInfo, boolean isFromDispatch) {
    Intent intent = new Intent(context, GrammyKnowledgeExpandActivity.class);
    intent.putExtra("extra_topic_info", topicInfo);
    intent.putExtra("extra_is_from_dispatch", isFromDispatch);
    return intent;
  }

  /**
   * This only starts the next activity; it does not call finish on this one.
   */
  private void goToNextPage() {
    if (isFromDispatch) {
      startActivity(ProgressDispatchActivity.newIntent(GrammyKnowledgeExpandActivity.this));
    } else {
      startActivity(GrammyTopicDetailActivity.newIntent(GrammyKnowledgeExpandActivity.this));
    }
  }

  /**
   * Marks the expand tab as selected, then sets the middle spacer's weight to 4 and the right
   * spacer's weight to 0.
   */
  private void initFakeToolbar() {
    View toolbarView = findViewById(R.id.grammy_fake_toolbar);
    TextView stageTextView = (TextView) toolbarView.findViewById(R.id.grammy_tv_tab_expand);
    stageTextView.setSelected(true);
    View middleSpaceView = toolbarView.findViewById(R.id.grammy_space_middle);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) middleSpaceView.getLayoutParams();
    layoutParams.weight = 4.0f;
    middleSpaceView.setLayoutParams(layoutParams);
    View rightSpaceView = toolbarView.findViewById(R.id.grammy_space_right);
    LinearLayout.LayoutParams rightSpaceLayoutParams = (LinearLayout.LayoutParams) rightSpaceView.getLayoutParams();
    rightSpaceLayoutParams.weight = 0.0f;
    rightSpaceView.setLayoutParams(rightSpaceLayoutParams);
    toolbarView.findViewById(R.id.grammy_iv_close_page).setOnClickListener(this);
  }

  /**
   * An intent without the topic parcel counts as invalid, so onCreate never reads topic fields
   * from null.
   */
  private boolean isInvalidIntent(Intent intent) {
    return intent == null || intent.getParcelableExtra("extra_topic_info") == null;
  }

  /**
   * Back is routed through goToNextPage instead of the default finish, and it never reports
   * completion.
   */
  @Override
  public void onBackPressed() {
    goToNextPage();
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == R.id.enter) {
      finishTopic();
    } else if (viewId == R.id.grammy_iv_close_page) {
      goToNextPage();
    }
    // Every click reaches the analytics helper after it is handled, including clicks on ids that
    // match neither branch.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_grammy_knowledge_expand);

    // Both sections reuse the same inner ids (title, content), so each lookup is scoped to its own
    // container view.
    View background1View = findViewById(R.id.background_1);
    background2Layout = findViewById(R.id.background_2);
    background1TitleView = (TextView) background1View.findViewById(R.id.title);
    background1ContentView = (TextView) background1View.findViewById(R.id.content);
    background2TitleView = (TextView) background2Layout.findViewById(R.id.title);
    background2ContentView = (TextView) background2Layout.findViewById(R.id.content);
    (background2Layout.findViewById(R.id.line)).setVisibility(View.INVISIBLE);

    findViewById(R.id.enter).setOnClickListener(this);

    // Views and listeners are set up before the intent check, so an invalid launch still inflates
    // the layout before it finishes.
    initFakeToolbar();

    Intent intent = getIntent();
    if (isInvalidIntent(intent)) {
      finish();
      return;
    }
    topicInfo = (TopicInfoRes) intent.getParcelableExtra("extra_topic_info");
    // If the extra is absent, this defaults to true, which sends the user to the dispatch screen.
    isFromDispatch = intent.getBooleanExtra("extra_is_from_dispatch", true);
    background1Title = topicInfo.background1Title;
    background1Content = topicInfo.background1;
    background2Title = topicInfo.background2Title;
    background2Content = topicInfo.background2;
    fillBackgroundViews();
  }
}
