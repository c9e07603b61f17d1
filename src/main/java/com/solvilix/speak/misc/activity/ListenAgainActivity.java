/*
 * Offers two follow-ups for one article: repeating the course or reading its full text. The
 * article id arrives as an intent extra. A tap on either button spins that button's icon for 250
 * ms. The matching screen opens only when the spin ends, and it gets the same article id.
 */
package com.solvilix.speak.misc.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;

public class ListenAgainActivity extends ListenActivity
    implements View.OnClickListener {

  /**
   * Stays -1 when the intent carries no "articleId" extra, and -1 is then passed on unchanged to
   * both follow-up screens.
   */
  private long articleId = -1;

  private LinearLayout repeatButton;
  private LinearLayout fullTextButton;

  private ImageView repeatIcon;
  private ImageView fullTextIcon;

  /**
   * The extra key "articleId" must match the key read in onCreate, or the id falls back to -1.
   */
  public static Intent createIntent(Context context, long articleId) {
    Intent intent = new Intent(context, ListenAgainActivity.class);
    intent.putExtra("articleId", articleId);
    return intent;
  }

  private void openFullText() {
    AnimatorSet animatorSet = new AnimatorSet();
    // A full 360-degree turn leaves the icon looking as it did before the tap.
    ObjectAnimator animator = ObjectAnimator.ofFloat(fullTextIcon, "rotation", 0F, 360F);
    animator.setDuration(250L);
    animator.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      // The activity is started here and not in onClick, so the user sees the whole spin before
      // the screen changes.
      @Override public void onAnimationEnd(Animator animation) {
        startActivity(FullTextActivity.newIntent(ListenAgainActivity.this, articleId));
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });

    animatorSet.play(animator);
    animatorSet.start();
  }

  private void openCourseRepeat() {
    AnimatorSet animatorSet = new AnimatorSet();
    // The repeat icon turns only half way, 180 degrees, unlike the full-text icon's full turn.
    ObjectAnimator animator = ObjectAnimator.ofFloat(repeatIcon, "rotation", 0F, 180F);
    animator.setDuration(250L);
    animator.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {
        startActivity(CourseRepeatActivity.newIntent(ListenAgainActivity.this, articleId));
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });

    animatorSet.play(animator);
    animatorSet.start();
  }

  /**
   * Clicks are routed by view id. The tracking call runs after either branch, and also for any
   * other view that uses this listener.
   */
  @Override @SensorsDataInstrumented public void onClick(View v) {
    if (v.getId() == R.id.repeat) {
      openCourseRepeat();
    } else if (v.getId() == R.id.full_text) {
      openFullText();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_listen_again);

    // The id is read before the listeners are set, so a click can never see the -1 initial value
    // from a missing read.
    articleId = getIntent().getLongExtra("articleId", -1);

    repeatButton = (LinearLayout) findViewById(R.id.repeat);
    fullTextButton = (LinearLayout) findViewById(R.id.full_text);

    repeatIcon = (ImageView) findViewById(R.id.iv_repeat);
    fullTextIcon = (ImageView) findViewById(R.id.iv_full_text);

    // Both buttons share this activity as their listener, and onClick tells them apart by id.
    repeatButton.setOnClickListener(this);
    fullTextButton.setOnClickListener(this);
  }
}
