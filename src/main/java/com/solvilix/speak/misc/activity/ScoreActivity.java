/*
 * Shows the result screen for one article: its score and stars, the user's total score, and the
 * latest badge earned in order, plus a share menu. onStart asks the base class to sync. When the
 * sync completes, three separate requests fetch the article, stats and badges. Each success sends
 * its own bit to ScoreHandler, which reveals the content only once all three bits are set and then
 * clears them. Any failure shows the failure view instead. Retrying from that view clears the bits
 * and syncs again. The share actions need the article to have loaded first.
 */
package com.solvilix.speak.misc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.UserArticle;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserStats;
import com.solvilix.speak.sync.activity.SyncActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import callbacks.ViewCallback;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import app.registry.ObjectRegistry;
import schedulers.UiSchedulers;
import app.share2.ShareHelper;
import share.api.SharingService;
import stats.StatsTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import rx.schedulers.Schedulers;

public class ScoreActivity extends SyncActivity implements View.OnClickListener {

  /**
   * Holds the activity only through a WeakReference, so a queued message does not keep a destroyed
   * activity reachable.
   */
  private static class ScoreHandler extends Handler {

    WeakReference<ScoreActivity> activityRef;

    public ScoreHandler(ScoreActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override public void handleMessage(Message msg) {
      ScoreActivity activity = activityRef.get();
      if (activity != null) {
        // OR-ing the bits makes arrival order irrelevant, and a repeated message adds nothing. For
        // example, stats (0x1) then article (0x10) gives 0x11, and badges (0x100) then gives
        // 0x111, which equals the full mask.
        activity.messageFlags |= msg.what;
        // Content is shown once article, stats and badges have all been loaded.
        if (activity.messageFlags == (MSG_LOAD_ARTICLE | MSG_LOAD_STATS | MSG_LOAD_BADGES)) {
          activity.indicatorWrapper.showContent();
          // Resetting here means the next sync round must collect all three bits again.
          activity.messageFlags = 0;
        }
      }
      super.handleMessage(msg);
    }
  }

  /**
   * Each constant sets a different bit, so any mix of them can be ORed into messageFlags and
   * compared against the full mask.
   */
  private static final int MSG_LOAD_STATS = 0x00000001;
  private static final int MSG_LOAD_ARTICLE = 0x00000010;
  private static final int MSG_LOAD_BADGES = 0x00000100;

  private long articleId;
  /**
   * Copied from showStars and substituted into the share text for {stars}.
   */
  private int stars = 0;
  private int messageFlags = 0;

  private TextView pointsText;
  private TextView pointText;
  private ImageView starOne;
  private ImageView starTwo;
  private ImageView starThree;
  private ImageView badgeImage;
  private ShareHelper shareHelper;
  private RequestManager glideManager;

  private UserArticle userArticle;

  /**
   * Set only when the article request returns non-null data, and every share method checks it
   * before touching userArticle.
   */
  private boolean dataLoaded = false;

  private StatsTracker statsTracker = new StatsTracker();

  private ViewCallback shareMenu;

  private IndicatorWrapper indicatorWrapper;

  private ScoreHandler uiHandler = new ScoreHandler(this);

  private void loadArticle(long articleId) {
    ListenApiService.getInstance(this)
        .getUserArticle(articleId)
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .compose(this.<UserArticle>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new SBRespHandler<UserArticle>() {
          @Override public void onSuccess(UserArticle data) {
            // Null data still sends MSG_LOAD_ARTICLE, so the content can appear while dataLoaded
            // stays false.
            if (data != null) {
              userArticle = data;
              pointsText.setText(String.valueOf(data.numScore));
              showStars(data.star);
              dataLoaded = true;
            }
            uiHandler.sendEmptyMessage(MSG_LOAD_ARTICLE);
          }

          // Failure sends no message, so the content stays hidden until the retry listener resets
          // the flags and syncs again.
          @Override public void onFailure(RespException e) {
            indicatorWrapper.showFailure();
            if (!handleCommonException(e)) {
              showToast(e.getMessage());
            }
          }
        });
  }

  public static Intent createIntent(Context context, long articleId) {
    Intent intent = new Intent(context, ScoreActivity.class);
    // The key "article_id" must match the read in onCreate. The default there is -1.
    intent.putExtra("article_id", articleId);
    return intent;
  }

  private void shareScoreCard() {
    if (!dataLoaded) {
      showToast("正在获取数据");
      return;
    }
    UserArticle.UserArticleInfo article = userArticle.article;
    String tag;
    // The first book tag fills {tag}. A missing article, a null list or an empty list all give an
    // empty string.
    if (article != null && article.bookTagList != null && !article.bookTagList.isEmpty()) {
      tag = userArticle.article.bookTagList.get(0);
    } else {
      tag = "";
    }
    String desc =
        getString(R.string.text_score_content)
            .replace("{stars}", stars + "")
            .replace("{tag}", tag);
    String title = desc;
    String imageUrl = null;
    // userArticle.article is read again here with the same null check used for the tag.
    String targetUrl = article != null ? article.shareUrl : null;
    // Title and description carry the same text, and no image URL is sent.
    shareHelper.shareToQzone(title, desc, targetUrl, imageUrl);
  }

  private void showBadges(List<UserBadge.Badge> badges) {
    if (badges == null) {
      return;
    }

    String imageUrl = "";
    // Walks the list in order and stops at the first badge not yet awarded, keeping the image of
    // the last awarded badge before it. For awarded, awarded, not awarded, the second badge's
    // image is used. If the first badge is not awarded, imageUrl stays blank and the no-badge icon
    // is shown.
    for (UserBadge.Badge badge : badges) {
      if (!badge.isAwarded) {
        break;
      } else {
        imageUrl = badge.imageUrl;
      }
    }
    if (StringUtils.isNotBlank(imageUrl)) {
      GlideImageLoader.with(this.glideManager)
              .into(badgeImage)
              .load(imageUrl)
              .start();
    } else {
      badgeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_badge));
    }
    // The tracker gets the whole list, including badges after the break point.
    statsTracker.setBadges(badges);
  }

  private void showAccumulatedScore(int score) {
    int color = getResources().getColor(R.color.color_3c9_green);
    SpannableStringBuilder ss = new SpannableStringBuilder();
    ss.append("总共获得 " + score + " 积分");
    // The prefix "总共获得 " is 5 characters and the suffix " 积分" is 3, so the span covers only the
    // digits. For score 120, the text has length 11 and the span covers indices 5 to 8, which is
    // "120".
    ss.setSpan(new ForegroundColorSpan(color), 5, ss.length() - 3, 0);

    pointText.setText(ss);
    // The view was hidden in onCreate and becomes visible only after stats load with non-null
    // data.
    pointText.setVisibility(View.VISIBLE);
    statsTracker.setScore(score);
  }

  private void showShareMenu() {
    // shareMenu is assigned at the end of onCreate, and this check covers any call made before
    // that.
    if (shareMenu != null) {
      shareMenu.show(findViewById(R.id.action_share));
    }
  }

  private void shareScoreLink() {
    if (!dataLoaded) {
      showToast("正在获取数据");
      return;
    }
    UserArticle.UserArticleInfo article = userArticle.article;
    String tag;
    if (article != null && article.bookTagList != null && !article.bookTagList.isEmpty()) {
      tag = userArticle.article.bookTagList.get(0);
    } else {
      tag = "";
    }
    String desc =
        getString(R.string.text_score_content)
            .replace("{stars}", stars + "")
            .replace("{tag}", tag);
    String targetUrl = article != null ? article.shareUrl : null;
    // The Weibo path sends only the description and the link, with no title or image.
    shareHelper.shareToWeibo(desc, targetUrl);
  }

  private void shareScoreImage(boolean isMoment) {
    if (!dataLoaded) {
      showToast("正在获取数据");
      return;
    }
    UserArticle.UserArticleInfo article = userArticle.article;
    String tag;
    if (article != null && article.bookTagList != null && !article.bookTagList.isEmpty()) {
      tag = userArticle.article.bookTagList.get(0);
    } else {
      tag = "";
    }
    String desc =
        getString(R.string.text_score_content)
            .replace("{stars}", stars + "")
            .replace("{tag}", tag);
    String targetUrl = article != null ? article.shareUrl : null;
    // isMoment is true for index 2 and false for index 1 in the share-menu callback, and is passed
    // through unchanged.
    shareHelper.shareToWechat(desc, targetUrl, isMoment);
  }

  public void loadBadges() {
    // The badges are fetched for the currently stored user, not taken from the article.
    long userId = UserUtils.getUser(this).userId;
    ListenApiService.getInstance(this)
        .getUserBadge(userId)
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .compose(this.<UserBadge>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new SBRespHandler<UserBadge>() {
          @Override public void onSuccess(UserBadge data) {
            if (data != null) {
              showBadges(data.badges);
            }
            uiHandler.sendEmptyMessage(MSG_LOAD_BADGES);
          }

          @Override public void onFailure(RespException e) {
            indicatorWrapper.showFailure();
            if (!handleCommonException(e)) {
              showToast(e.getMessage());
            }
          }
        });
  }

  public void loadStats() {
    ListenApiService.getInstance(this)
        .getUserStats()
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .compose(this.<UserStats>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new SBRespHandler<UserStats>() {
          @Override public void onSuccess(UserStats data) {
            if (data != null) {
              showAccumulatedScore(data.accumulatedNumScore);
            }
            uiHandler.sendEmptyMessage(MSG_LOAD_STATS);
          }

          @Override public void onFailure(RespException e) {
            indicatorWrapper.showFailure();
            if (!handleCommonException(e)) {
              showToast(e.getMessage());
            }
          }
        });
  }

  /**
   * Values 0 to 3 select that many stars from the left. Any other value leaves the star views as
   * they were but still sets stars, which then goes into the share text.
   */
  public void showStars(int num) {
    stars = num;
    if (num == 0) {
      starOne.setSelected(false);
      starTwo.setSelected(false);
      starThree.setSelected(false);
    } else if (num == 1) {
      starOne.setSelected(true);
      starTwo.setSelected(false);
      starThree.setSelected(false);
    } else if (num == 2) {
      starOne.setSelected(true);
      starTwo.setSelected(true);
      starThree.setSelected(false);
    } else if (num == 3) {
      starOne.setSelected(true);
      starTwo.setSelected(true);
      starThree.setSelected(true);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded so the share helper can finish any share flow that returned to this
    // activity.
    shareHelper.handleActivityResult(requestCode, resultCode, data);
  }

  @Override @SensorsDataInstrumented public void onClick(View v) {
    if (v.getId() == R.id.btn_start) {
      // Passes on the same article id, or -1 if the intent had none.
      startActivity(ListenAgainActivity.createIntent(this, articleId));
    } else if (v.getId() == R.id.badge_container) {
      statsTracker.show();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_score);
    glideManager = Glide.with(this);
    shareHelper = new ShareHelper(this);
    indicatorWrapper = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);
    // Retry clears the partial bits before syncing again, so a half-finished round cannot count
    // toward the next one.
    indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
      @Override public void onHandleFailure() {
        messageFlags = 0;
        requestSync();
      }
    });
    pointsText = (TextView) findViewById(R.id.points);
    pointText = (TextView) findViewById(R.id.point);
    starOne = (ImageView) findViewById(R.id.star_one);
    starTwo = (ImageView) findViewById(R.id.star_two);
    starThree = (ImageView) findViewById(R.id.star_three);
    badgeImage = (ImageView) findViewById(R.id.image_badge);
    ((Button) findViewById(R.id.btn_start)).setOnClickListener(this);
    statsTracker.attach(this);
    // Hidden until showAccumulatedScore runs, so an empty total is never shown.
    findViewById(R.id.point).setVisibility(View.GONE);
    findViewById(R.id.badge_container).setOnClickListener(this);
    articleId = getIntent().getLongExtra("article_id", -1);
    SharingService shareService = ObjectRegistry.getInstance().get(SharingService.class);
    // These are the same index values that onIndex below checks for.
    List<Integer> defaultShareTo = new ArrayList<>();
    defaultShareTo.add(8);
    defaultShareTo.add(4);
    defaultShareTo.add(2);
    defaultShareTo.add(1);
    defaultShareTo.add(16);

    this.shareMenu =
        shareService.createWechatMomentsShare(this, defaultShareTo, new ViewCallback.IndexCallback() {
          @Override public void onIndex(int index) {
            // 4 maps to the Weibo link, 2 to the WeChat image with isMoment true, 1 to the WeChat
            // image with isMoment false, and 8 to the Qzone card. Any other index does nothing
            // here.
            if (index == 4) {
              shareScoreLink();
            } else if (index == 2) {
              shareScoreImage(true);
            } else if (index == 1) {
              shareScoreImage(false);
            } else if (index == 8) {
              shareScoreCard();
            }
          }
        }, shareHelper.isWechatAvailable(), shareHelper.isQqAvailable(), shareHelper.isWeiboAvailable());
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.actionbar_score_share, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override protected void onDestroy() {
    // The share helper is released before the base teardown runs.
    shareHelper.release();
    super.onDestroy();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Incoming intents are passed to the share helper so it can handle share callbacks that arrive
    // through onNewIntent.
    shareHelper.handleNewIntent(intent);
  }

  @Override @SensorsDataInstrumented public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_share) {
      showShareMenu();
      // Tracking is recorded on both paths, both when the share item is handled here and when the
      // item falls through to the base class.
      SensorsDataAutoTrackHelper.trackMenuItem(this, item);
      return true;
    }
    boolean result = super.onOptionsItemSelected(item);
    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
    return result;
  }

  @Override protected void onStart() {
    super.onStart();
    // Starts a sync on every start if none is already running. The loads themselves wait for
    // onSyncCompleted.
    syncIfIdle();
  }

  @Override protected void onSyncCompleted() {
    // Skips the three loads when the activity is finishing, so no requests start for a screen that
    // is going away.
    if (!isFinishing()) {
      loadArticle(articleId);
      loadStats();
      loadBadges();
    }
  }

  @Override protected void onSyncFailed() {
    if (!isFinishing()) {
      indicatorWrapper.showFailure();
    }
  }

  /**
   * The loading view stays up until the handler sees all three bits or a failure replaces it.
   */
  @Override protected void onSyncStart() {
    if (!isFinishing()) {
      indicatorWrapper.showLoading();
    }
  }
}
