/*
 * Runs one listening practice session for a lesson. onCreate reads the lesson, Setting, starting
 * progress and VIP flag from the Intent built by createIntent, then shows a practice fragment
 * chosen by the setting's mode. Through PracticeListener the fragment updates the progress bar,
 * swaps the setting or mode, marks the lesson listened (which opens a summary page) and signals
 * the end, which loads a pop-up ad. Leaving is direct once listening has happened and confirmed
 * otherwise. Restarting zeroes server progress before relaunching at sentence zero.
 */
package com.solvilix.speak.learning.extensive.practice.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.ExtensiveTrainProgress;
import com.solvilix.speak.common.model.ListenPopAd;
import com.solvilix.speak.common.model.UserSummary;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.practice.Mode;
import com.solvilix.speak.learning.extensive.practice.Setting;
import com.solvilix.speak.learning.extensive.practice.widget.PracticeProgressView;
import com.solvilix.speak.learning.extensive.review.fragment.StopWatch;
import com.solvilix.speak.misc.cview.CommonDialog;
import com.solvilix.speak.misc.cview.EasyDialog;
import com.solvilix.speak.misc.image.ImageLoader;
import com.trello.rxlifecycle.android.ActivityEvent;

import listen2.ListenChoiceFragment;
import listen2.ListenPracticeFragment;
import listen2.ListenScratchFragment;
import listen2.PracticeListener;
import listen2.SpellPracticeFragment;

import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import summary.SummaryManager;

public class ListenPracticeActivity extends ListenActivity implements PracticeListener, View.OnClickListener {

    private PracticeProgressView progressView;
    /**
     * Set only by switchFragment and null until the first switch, which is why callbacks check it.
     */
    private ListenPracticeFragment currentFragment;
    private FrameLayout fragmentContainer;
    private View completedContainer;
    private TextView challengeProgress;
    private LinearLayout challengeLayout;
    private View finishButton;
    private View restartButton;

    /**
     * Kept so dismissPopAd can close the ad on destroy or when auto-play changes.
     */
    private CommonDialog popAdDialog;

    private boolean isVip;
    private StopWatch listenTimer;
    @Nullable
    private SummaryManager.TraceLogger traceLogger;
    /**
     * Set by setPlaying; once true, leaving the screen skips the exit confirmation.
     */
    private boolean hasListened;
    private Lesson lesson;
    /**
     * Replaced by applySetting and passed to every fragment created and every restart launched
     * afterwards.
     */
    private Setting setting;
    /**
     * Zero-based index of the current sentence: the display adds one and updateProgress subtracts
     * one.
     */
    private int progress;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_practice);
        // The header's report and progress callbacks forward to the current fragment, and close
        // goes through the same back handling as the back key.
        progressView = new PracticeProgressView(this, new PracticeProgressView.Listener() {
            @Override
            public void onReportError() {
                if (currentFragment != null) {
                    currentFragment.showReportDialog();
                }
            }

            @Override
            public void onProgressClick() {
                if (currentFragment != null) {
                    currentFragment.showFullText();
                }
            }

            @Override
            public void onClose() {
                handleBack();
            }
        });
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        completedContainer = findViewById(R.id.completed_container);
        challengeProgress = (TextView) findViewById(R.id.challenge_progress);
        challengeLayout = (LinearLayout) findViewById(R.id.ll_challenge);
        finishButton = findViewById(R.id.finish);
        restartButton = findViewById(R.id.tv_restart);
        finishButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        Intent intent = getIntent();
        // A missing Intent finishes at once, before lesson, setting or the timer are set.
        if (intent == null) {
            finish();
            return;
        }
        // The extras must come from createIntent, because lesson and setting are dereferenced just
        // below without null checks.
        lesson = intent.getParcelableExtra("extra_lesson");
        setting = (Setting) intent.getSerializableExtra("extra_setting");
        progress = intent.getIntExtra("extra_progress", 0);
        isVip = intent.getBooleanExtra("extra_is_vip", false);
        // For example, progress 0 with 20 sentences shows 1 of 20.
        progressView.setProgress(progress + 1, lesson.sentencesCount);
        // Shows the first fragment; later mode changes arrive through setMode.
        switchFragment(setting.mode);
        imageLoader = new ImageLoader(this);
        // If onCreate returned early, traceLogger and listenTimer stay null, which is why onResume
        // and onPause check them.
        traceLogger = SummaryManager.newTicker(2, this);
        listenTimer = new StopWatch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logDebug("onResume");
        if (traceLogger != null) {
            traceLogger.start("ListenPracticeActivity onResume");
        }
        if (listenTimer != null) {
            // The timer restarts on every resume, and openSummaryPage reports only while it is
            // running.
            listenTimer.start();
        }
    }

    @Override
    protected void onPause() {
        logDebug("onPause");
        if (listenTimer != null) {
            listenTimer.elapsedSeconds();
        }
        if (traceLogger != null) {
            traceLogger.stop("ListenPracticeActivity onPause");
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes any visible ad dialog before the base class tears down.
        dismissPopAd();
        super.onDestroy();
    }

    private void showRestartDialog() {
        EasyDialog dialog = new EasyDialog.Builder(this)
                .setLayout(R.layout.dialog_extensive_practice_restart)
                .setWidth(getResources().getDimension(R.dimen.width140))
                .setHeight(getResources().getDimension(R.dimen.height95))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .build();

        // Confirm resets server progress; on success the activity relaunches and this one
        // finishes.
        dialog.setOnClick(R.id.confirm, v -> {
            restartPractice(lesson.id);
        });

        dialog.setOnClick(R.id.cancel, v -> dialog.dismiss());

        dialog.show();
    }

    private void restartPractice(String lessonId) {
        ExtensiveApi.ProcessQuery processQuery = new ExtensiveApi.ProcessQuery();
        // Mode and process are both sent as 0 for this lesson.
        processQuery.mode = 0;
        processQuery.process = 0;
        ExtensiveService.getInstance(this)
                .uploadTrainProgress(lessonId, processQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<ExtensiveTrainProgress>() {
                    @Override
                    public void onSuccess(ExtensiveTrainProgress data) {
                        dismissProgressDialog();
                        // Relaunches with the same lesson, the current setting and isVip but
                        // progress 0, then finishes this instance.
                        startActivity(createIntent(ListenPracticeActivity.this, lesson, setting, 0, isVip));
                        finish();
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // On failure only the progress dialog closes, and the user stays on the
                        // current sentence.
                        dismissProgressDialog();
                    }
                });
    }

    private void handleBack() {
        // After listening, leave immediately; before it, ask for confirmation first.
        if (hasListened) {
            finishPractice();
        } else {
            showExitConfirm();
        }
    }

    private void showExitConfirm() {
        if (isVip) {
            // VIP users get an exit text with their listened-sentence count from the user summary.
            // Others get the generic text without a request.
            ExtensiveService.getInstance(this)
                    .getUserSummary()
                    .subscribeOn(Schedulers.io())
                    .observeOn(UiSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(SBRespController.create(this,
                            new com.solvilix.base.http.resp.v3.sb.SBRespHandler<UserSummary>() {
                                @Override
                                public void onSuccess(UserSummary data) {
                                    if (data == null) {
                                        // A null summary is treated as a failure, so the generic
                                        // text is still shown.
                                        onFailure(null);
                                        return;
                                    }
                                    showExitDialog(
                                            getString(
                                                    R.string.learning_extensive_practice_exit_desc,
                                                    data.listenSentenceCount)
                                    );
                                }

                                @Override
                                public void onFailure(Throwable error) {
                                    showExitDialog(getString(R.string.grammy_article_practice_dialog_exit_desc));
                                }
                            }));
        } else {
            showExitDialog(getString(R.string.grammy_article_practice_dialog_exit_desc));
        }
    }

    private void showExitDialog(String desc) {
        // Not cancelable, so it closes only through its buttons: positive keeps practicing and
        // negative finishes.
        new CommonDialog.Builder()
                .setLayout(R.layout.dialog_extensive_practice_exit)
                .setWidth((int) (getResources().getDimension(R.dimen.width135)))
                .setCancelable(false)
                .setViewBinder((v, dialog) -> {
                    TextView descView = (TextView) v.findViewById(R.id.desc);
                    descView.setText(desc);
                })
                .setButton(R.id.positive, (v, dialog) -> dialog.dismissAllowingStateLoss())
                .setButton(R.id.negative, (v, dialog) -> finishPractice())
                .build()
                .show(getSupportFragmentManager(), null);
    }

    private void loadPopAd() {
        // Called from onFinish. A progress dialog covers the request, and the ad appears only on
        // success.
        ListenService.getInstance(this)
                .fetchListenPopAd(3, lesson.id)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<ListenPopAd>() {
                    @Override
                    public void onSuccess(ListenPopAd data) {
                        dismissProgressDialog();
                        showPopAd(data);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        // Failure shows a toast only when the error carries a message.
                        if (error != null && error.getMessage() != null) {
                            ListenPracticeActivity.this.showToast(error.getMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the views bound in onCreate.
        if (v == finishButton) {
            handleBack();
        } else if (v == restartButton) {
            showRestartDialog();
        }
    }


    private void showPopAd(ListenPopAd ad) {
        // A null ad response shows nothing.
        if (ad == null) {
            return;
        }
        popAdDialog = new CommonDialog.Builder()
                .setLayout(R.layout.dialog_home_pop_ad)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewBinder(new CommonDialog.ViewBinder() {
                    @Override
                    public void bind(View view, CommonDialog dialog) {
                        ImageView imageView = (ImageView) view.findViewById(R.id.iv_poster);
                        imageLoader.load(ad.imageUrl)
                                .into(imageView);
                    }
                })
                .setButton(R.id.iv_poster, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick(View view, CommonDialog dialog) {
                        // A poster tap routes to redirectUrl through NativeUrlRouter, then closes
                        // the ad.
                        NativeUrlRouter.route(ListenPracticeActivity.this, ad.redirectUrl);
                        dialog.dismiss();
                    }
                })
                .setButton(R.id.iv_close, new CommonDialog.ButtonListener() {
                    @Override
                    public void onClick(View view, CommonDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        popAdDialog.show(getSupportFragmentManager(), null);
    }

    private void dismissPopAd() {
        if (popAdDialog == null) return;
        // The reference is cleared only after a visible dialog is dismissed; a dialog that is not
        // visible is left alone and its reference kept.
        if (popAdDialog.isVisible()) {
            popAdDialog.dismiss();
            popAdDialog = null;
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        // Any auto-play change from the fragment closes an open ad dialog.
        dismissPopAd();
    }

    @Override
    public void onFinish() {
        loadPopAd();
    }

    @Override
    public void applySetting(Setting setting) {
        // Only stored: the current fragment is not rebuilt, but fragments from later setMode calls
        // and restarts use it.
        this.setting = setting;
    }

    @Override
    public void setMode(Mode mode) {
        // Replaces the current fragment with a new one for mode, starting at the stored progress
        // with the stored setting.
        switchFragment(mode);
    }

    private void openSummary(boolean completed) {
        openSummaryPage();
    }


    private void finishPractice() {
        finish();
    }

    private ListenPracticeFragment createFragment(Mode mode) {
        ListenPracticeFragment fragment = newFragmentFor(mode);
        // The fragment reports back to this activity through PracticeListener.
        fragment.setPracticeView(ListenPracticeActivity.this);
        return fragment;
    }

    private ListenPracticeFragment newFragmentFor(Mode mode) {
        // SCRATCH and CHOICE map to their own fragments, and any other mode, including SPELL, gets
        // SpellPracticeFragment. Each receives lesson, progress, setting, isVip and its layout.
        if (mode == Mode.SCRATCH) {
            return ListenScratchFragment.newInstance(lesson, progress, setting, isVip, R.layout.fragment_listen_scratch_practice);
        } else if (mode == Mode.CHOICE) {
            return ListenChoiceFragment.newInstance(lesson, progress, setting, isVip, R.layout.fragment_listen_choice_practice);
        } else {
            return SpellPracticeFragment.newInstance(lesson, progress, setting, isVip, R.layout.fragment_listen_spell_practice);
        }
    }

    @Override
    public void setPlaying(boolean completed) {
        // Flags both the activity and the Lesson object, so a Lesson passed on, as in a restart,
        // also carries the flag.
        hasListened = true;
        lesson.hasListened = true;
        openSummary(completed);
    }

    @Override
    public void updateProgress(int progress, int total) {
        // The fragment reports one-based progress; for example, updateProgress(3, 10) stores 2 and
        // shows 3 of 10.
        this.progress = progress - 1;
        progressView.setProgress(progress, total);
    }

    private void openSummaryPage() {
        // Opens nothing if the timer is not running or the lesson is missing.
        if (listenTimer == null || !listenTimer.isRunning()) {
            return;
        }
        if (lesson == null) {
            return;
        }
        // The duration is the timer's elapsed seconds. It is appended with the lesson id, a listen
        // mode and an immersive-mode flag to the summary URL, which opens in a web page.
        long duration = listenTimer.elapsedSeconds();
        String url = "https://web.learning.example/speak-next/app/learning/summary?lesson_id=" + lesson.id
                + "&mode=listen&solvilix_immersive_mode=true&duration=" + duration;
        startActivity(new WebPageIntentBuilder(this)
                .setUrl(url)
                .setHandler(DefaultWebViewListener.class)
                .build());
    }

    private void switchFragment(Mode mode) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes the previous fragment. currentFragment points to the new one at once,
        // even though commit applies the transaction later.
        ft.replace(R.id.fragment_container, this.currentFragment = createFragment(mode));
        ft.commit();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-up events are offered to the fragment; key-down events and unhandled key-ups
        // get the default handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Each fragment type has its own dispatchKeyEvent, so each is cast separately.
            if (currentFragment instanceof ListenScratchFragment) {
                if (((ListenScratchFragment) currentFragment).dispatchKeyEvent(event)) {
                    return true;
                }
            } else if (currentFragment instanceof ListenChoiceFragment) {
                if (((ListenChoiceFragment) currentFragment).dispatchKeyEvent(event)) {
                    return true;
                }
            } else if (currentFragment instanceof SpellPracticeFragment) {
                if (((SpellPracticeFragment) currentFragment).dispatchKeyEvent(event)) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // The fragment gets the first chance at back, and otherwise handleBack decides. The lint
        // suppression covers skipping super, which would finish without the exit check.
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return;
        }
        handleBack();
    }


    public static Intent createIntent(Context context, Lesson lesson, Setting setting, int progress, boolean isVip) {
        // These keys must match the ones onCreate reads. Lesson goes in as a Parcelable and
        // Setting as a Serializable.
        Intent intent = new Intent(context, ListenPracticeActivity.class);
        intent.putExtra("extra_lesson", lesson);
        intent.putExtra("extra_setting", setting);
        intent.putExtra("extra_progress", progress);
        intent.putExtra("extra_is_vip", isVip);
        return intent;
    }

}
