/*
 * Shows the result screen after a training task. Task metadata and score arrive as JSON strings in
 * the launching Intent built by newIntent, are parsed in onCreate, and bindData fills the texts
 * and starts the effects. The total score animates from its value before the task and a "+N" badge
 * pops in. After 600 ms a stars animation plays while an Rx timer plays one star sound every 400
 * ms for each earned star, and the badge fades out when the stars animation ends. onStop cancels
 * the timer and releases the audio player, and the links open web pages or return home.
 */
package com.solvilix.biz.elevator.task.thiz.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.biz.elevator.R;
import com.solvilix.biz.elevator.home.ElevatorHomeActivity;
import com.solvilix.api.elevator.model.TaskScore;
import com.solvilix.biz.elevator.task.thiz.data.TaskMetadata;
import com.solvilix.biz.elevator.utils.ElevatorTracker;
import com.solvilix.biz.elevator.utils.ScoreAnimator;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import screen.ScreenUtils;
import com.solvilix.tools.lottie.BayLottie;
import com.solvilix.tools.media.MediaPlayer;

import audio.AudioRequest;
import playback.MediaSourceListener;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ElevatorTaskFinishActivity extends BizActivity {
    /**
     * Extra keys under which newIntent stores the JSON forms of TaskMetadata and TaskScore;
     * onCreate reads them back with the same keys.
     */
    private static final String KEY_METADATA = "key_metadata";
    private static final String KEY_SCORE = "key_score";

    private TextView tvStage;
    private TextView tvTrainingTitle;
    private TextView tvScore;
    private TextView tvAddScore;
    private TextView tvLabelTotalScore;

    private TextView tvGotoStage;
    private TextView tvGotoMistake;
    private Button btnGoHome;

    private ImageView viewStars;
    private LinearLayout layoutGotoStage;
    private LinearLayout layoutGotoMistake;

    private View viewRibbon;

    /**
     * Both are parsed in onCreate from the launching Intent; bindData fills nothing and starts no
     * effects when either is null.
     */
    private TaskMetadata taskMetadata;
    private TaskScore taskScore;
    /**
     * Repeating timer that paces the star sounds; its own callback unsubscribes it and sets it to
     * null once every star has sounded.
     */
    private Subscription starTimer;

    /**
     * At most one player is held at a time: each new star sound releases the previous one, and
     * playback completion and onStop release it too.
     */
    private MediaPlayer audioPlayer;

    @Override
    protected Toolbar findToolbarById() {
        return (Toolbar) findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_elevator_activity_elevator_finish);

        // Both extras must be present for the screen to show data; see the null guard at the top
        // of bindData.
        taskMetadata = Model.fromJson(getIntent().getStringExtra(KEY_METADATA), TaskMetadata.class);
        taskScore = Model.fromJson(getIntent().getStringExtra(KEY_SCORE), TaskScore.class);

        tvStage = findViewById(R.id.biz_elevator_finish_tv_stage);
        tvTrainingTitle = findViewById(R.id.biz_elevator_finish_tv_training_title);
        // Fake bold thickens the glyph strokes in the paint without needing a bold font file.
        tvTrainingTitle.getPaint().setFakeBoldText(true);
        tvScore = findViewById(R.id.biz_elevator_finish_tv_score);
        tvScore.setTypeface(TypefaceCache.getTypeface(this, "Oswald-Medium.otf"));
        tvAddScore = findViewById(R.id.biz_elevator_finish_tv_add_score);
        tvAddScore.setTypeface(TypefaceCache.getTypeface(this, "Oswald-Medium.otf"));
        tvLabelTotalScore = findViewById(R.id.biz_elevator_finish_tv_label_total_score);

        tvGotoStage = findViewById(R.id.biz_elevator_finish_tv_goto_stage);
        tvGotoMistake = findViewById(R.id.biz_elevator_finish_tv_goto_mistake);
        btnGoHome = findViewById(R.id.biz_elevator_finish_btn_go_home);

        viewStars = findViewById(R.id.biz_elevator_finish_view_stars);
        layoutGotoStage = findViewById(R.id.biz_elevator_finish_layout_goto_stage);
        layoutGotoMistake = findViewById(R.id.biz_elevator_finish_layout_goto_mistake);

        viewRibbon = findViewById(R.id.biz_elevator_finish_view_ribbon);

        bindData();
        bindClickListeners();
    }

    private void bindData() {
        if (taskMetadata == null || taskScore == null) return;

        this.setTitle(taskMetadata.getTitle());

        tvStage.setText(String.format(Locale.US, "第 %d 阶", taskMetadata.getStageIndex()));
        tvTrainingTitle.setText(taskMetadata.getTitle());

        // The animator gets the score before this task and the gain, e.g. total 120 with 20
        // acquired passes 100 and 20.
        ScoreAnimator.animate(tvScore, taskScore.totalScore - taskScore.acquiredScore, taskScore.acquiredScore);
        tvLabelTotalScore.setText("训练总积分");

        tvGotoStage.setText(String.format(Locale.US, "%s阶梯", taskMetadata.getPartTitle()));
        tvGotoMistake.setText(getResources().getString(R.string.biz_elevator_tab_record));

        // Only a full five-star result adds the ribbon. Both branches then pop the score badge
        // and, 600 ms later on the main thread, start the stars animation and the star sound timer
        // together.
        if (taskScore.stars == 5) {
            playRibbonLottie();
            animateScore();
            viewStars.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playStarsLottie();
                    startStarTimer();
                }
            }, 600);
        } else {
            animateScore();
            viewStars.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playStarsLottie();
                    startStarTimer();
                }
            }, 600);
        }
    }

    /**
     * Timer ticks counted since startStarTimer last ran; compared with taskScore.stars to choose
     * between another sound and stopping.
     */
    private int shownStars = 0;

    /**
     * Emits at once and then every 400 ms, delivered on the main thread. For 3 stars, ticks 1 to 3
     * play a sound at 0, 400 and 800 ms, and tick 4 at 1200 ms cancels the timer. With 0 stars the
     * first tick stops it silently. A new timer is made only when none is running, though the
     * count is reset either way.
     */
    private void startStarTimer() {
        shownStars = 0;
        if (starTimer == null || starTimer.isUnsubscribed()) {
            starTimer = Observable.interval(0, 400, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long l) {
                            shownStars++;
                            if (shownStars <= taskScore.stars) {
                                playStarSound();
                            } else {
                                // Clearing the field lets a later startStarTimer call create a
                                // fresh timer.
                                starTimer.unsubscribe();
                                starTimer = null;
                            }
                        }
                    });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (starTimer != null && !starTimer.isUnsubscribed()) {
            starTimer.unsubscribe();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Each tick replaces any sound still playing, so quick ticks never stack players. The
     * completion callback clears the field, so onStop and the next tick then find no player to
     * release.
     */
    private void playStarSound() {
        // stop last player if not null
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        // create new audioPlayer
        audioPlayer = new MediaPlayer(this);
        // play audio for star
        AudioRequest request = new AudioRequest.Builder()
                .assetPath("biz_elevator/sound/stars_audio.mp3").build();
        audioPlayer.play(request, new MediaSourceListener() {
            @Override
            public void onComplete(AudioRequest request) {
                // release audio player when complete
                if (audioPlayer != null) {
                    audioPlayer.release();
                    audioPlayer = null;
                }
            }

            @Override public void onPlay(AudioRequest request) {}

            @Override public void onPause(AudioRequest request) {}

            @Override public void onError(Throwable error) {}

            @Override public void onSeek(long position, long duration) {}
        });
    }

    /**
     * Uses the same viewStars that paced the delayed start. The maximum progress scales with the
     * star count at 0.19 per star, e.g. 0.57 for 3 stars and 0.95 for 5, played at 0.8 speed. The
     * animation's end triggers the badge fade-out.
     */
    private void playStarsLottie() {
        String jsonPath = "biz_elevator/lottie/stars/lottie_stars_entrance.json";

        BayLottie lottie = new BayLottie
                .Builder(viewStars)
                .setAssetsPath(jsonPath)
                .setSpeed(0.8F)
                .setMaxProgress(0.19F * taskScore.stars)
                .build();
        lottie.addListener(new BayLottie.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        animateScoreFadeOut();
                    }

                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onUpdate(ValueAnimator animation) {

                    }
                });
        lottie.start();
    }

    private void animateScore() {
        // A zero or negative gain gets no badge text and no pop-in.
        if (taskScore.acquiredScore <= 0) return;
        tvAddScore.setText(String.format(Locale.US, "+%d", taskScore.acquiredScore));
        ObjectAnimator obX = ObjectAnimator.ofFloat(tvAddScore,
                "scaleX", 0f, 1f);
        ObjectAnimator obY = ObjectAnimator.ofFloat(tvAddScore,
                "scaleY", 0f, 1f);
        ObjectAnimator obA = ObjectAnimator.ofFloat(tvAddScore,
                "alpha", 0f, 1f);
        // Rises 30 dp while growing from zero size and fading in over 500 ms. It ends at the point
        // where animateScoreFadeOut starts.
        ObjectAnimator obT = ObjectAnimator.ofFloat(tvAddScore,
                "translationY", 0f, -ScreenUtils.dpToPx(this, 30));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(obX, obY, obT, obA);
        set.setDuration(500);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    /**
     * Continues from the resting point at -30 dp up to -90 dp while fading to transparent in 200
     * ms, so the badge leaves upward.
     */
    private void animateScoreFadeOut() {
        ObjectAnimator obT = ObjectAnimator.ofFloat(tvAddScore,
                "translationY", -ScreenUtils.dpToPx(this, 30), -ScreenUtils.dpToPx(this, 90));
        ObjectAnimator obA = ObjectAnimator.ofFloat(tvAddScore,
                "alpha", 1, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(obT, obA);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(200);
        set.start();
    }

    /**
     * Plays once at normal speed on the ribbon view; called only for five-star results.
     */
    private void playRibbonLottie() {
        String jsonPath = "biz_elevator/lottie/ribbon/lottie_ribbon.json";

        new BayLottie.Builder(viewRibbon)
                .setAssetsPath(jsonPath)
                .setSpeed(1F)
                .build()
                .start();
    }

    private void bindClickListeners() {
        btnGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressAndGoHome(btnGoHome);
            }
        });
        layoutGotoStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tap with the training id and task type, then opens the web page for
                // this task's part, keyed by getPartId.
                ElevatorTracker.trackGotoStage(view.getContext(), taskMetadata.getTrainingId(), taskMetadata.getTaskType());
                String uri = String.format(Locale.US,
                        "https://www.lexiclimb.example/web/elevator/user/parts/%s",
                        taskMetadata.getPartId());
                Intent intent = new WebPageIntentBuilder(ElevatorTaskFinishActivity.this)
                        .setUrl(uri).setHandler(DefaultWebViewListener.class)
                        .build();
                startActivity(intent);
            }
        });
        layoutGotoMistake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the stage link, but opens the part's "wrong" page.
                ElevatorTracker.trackGotoMistake(view.getContext(), taskMetadata.getTrainingId(), taskMetadata.getTaskType());
                String uri = String.format(Locale.US,
                        "https://www.lexiclimb.example/web/elevator/user/parts/%s/wrong",
                        taskMetadata.getPartId());
                Intent intent = new WebPageIntentBuilder(ElevatorTaskFinishActivity.this)
                        .setUrl(uri).setHandler(DefaultWebViewListener.class)
                        .build();
                startActivity(intent);
            }
        });
    }

    /**
     * Plays a 300 ms squeeze and bounce (scale 1, 0.8, 1, 1.05, 1) and navigates only when it
     * ends, so the tap feedback stays visible. CLEAR_TOP with SINGLE_TOP returns to a home
     * instance already in the back stack, drops the screens above it and hands it the new intent;
     * this screen then finishes.
     */
    private void pressAndGoHome(final View view) {
        ObjectAnimator obX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f, 1.05f, 1f);
        ObjectAnimator obY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f, 1.05f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(obX, obY);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Intent intent = ElevatorHomeActivity
                        .createIntent(ElevatorTaskFinishActivity.this, taskMetadata.getTrainingId());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        set.start();
    }

    /**
     * Serializes both objects with Model.toJson so that onCreate can restore them with
     * Model.fromJson under the same keys.
     */
    public static Intent newIntent(Context context, TaskMetadata metadata, TaskScore taskScore) {
        Intent intent = new Intent(context, ElevatorTaskFinishActivity.class);
        intent.putExtra(KEY_METADATA, Model.toJson(metadata));
        intent.putExtra(KEY_SCORE, Model.toJson(taskScore));
        return intent;
    }
}
