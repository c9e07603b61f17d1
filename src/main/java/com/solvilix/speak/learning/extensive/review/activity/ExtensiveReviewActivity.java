/*
 * Reads the ReviewOption in onCreate and binds the review playback service. Once connected, it
 * prepares the lesson only if the service holds another one, then resumes; state comes back
 * through the ExtensiveListenerStub to the play/pause text. The pager starts with review, listen
 * and speak tabs, the view model's payload appends exercise and vocabulary tabs, and the advised
 * page is chosen as soon as its tab exists. A lazily built menu dialog handles favorites and
 * receives this screen's new intents and activity results. onDestroy undoes the registrations only
 * when onCreate got past its early finish.
 */
package com.solvilix.speak.learning.extensive.review.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.trello.rxlifecycle.android.ActivityEvent;

import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.model.AdvBanner;
import com.solvilix.speak.common.model.ExtensiveExerciseQuestions;
import com.solvilix.speak.common.model.ExtensiveModule;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.model.UserSetting;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.learning.extensive.core.ExtensiveCore;
import com.solvilix.speak.learning.extensive.core.ExtensiveCoreWrapper;
import com.solvilix.speak.learning.extensive.core.ExtensiveListenerStub;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;
import com.solvilix.speak.learning.extensive.course.ReviewActivityStack;
import com.solvilix.speak.learning.extensive.model.CrossLearnData;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.model.ReviewOption;
import com.solvilix.speak.learning.extensive.review.dialog.ExtensiveMenuDialog;
import com.solvilix.speak.learning.extensive.review.viewmodel.ExtensiveReviewViewModel;

import java.util.ArrayList;

import app.speak.lesson.ReviewPagerAdapter;
import app.speak.lesson.ReviewTab;
import event.bus.BusUtils;
import holder.IntHolder;
import logging.Logger;
import resource.Resource;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The lesson screen: opened with a ReviewOption under "option", it joins the open review screens
 * and plays the option's lesson through ExtensiveReviewService, with its title and a play/pause
 * switch.
 */
public class ExtensiveReviewActivity extends BizActivity {

    private static final String KEY_OPTION = "option";

    /** A loaded lesson with what its review pages show. */
    public static class ReviewPayload {
        public Lesson lesson;
        public UserProfile profile;
        public int viewMode;
        public int displayMode;
        public ExtensiveExerciseQuestions exerciseQuestions;
        public ExtensiveApi.VocabExplanations vocabExplanations;
        public boolean spokenEnabled;
        public AdvBanner advBanner;
        public CrossLearnData crossLearnInfo;
        public UserSetting trainSetting;
        /** Whether the lesson's listen-carefully module is open; null when not asked. */
        public ExtensiveModule module;
    }

    /**
     * Stays null when onCreate finishes early; onDestroy uses that to skip its cleanup.
     */
    private Lesson lesson;
    /**
     * Set when the service connects and cleared when it disconnects. It is null for the rest of
     * onCreate, since the connection callback comes later on the main thread.
     */
    @Nullable
    private ExtensiveCoreWrapper core;
    private TextView switchView;
    /** The review pages, one a tab (ReviewPagerAdapter's types); pages the loaded lesson has are added. */
    private final ArrayList<ReviewTab> tabs = new ArrayList<>();
    private ReviewPagerAdapter pagerAdapter;
    private ViewPager2 pager;
    private ExtensiveReviewViewModel viewModel;
    /** The page type the option advises, selected once its tab is there; -1 when none. */
    private int advisedType = -1;
    /** The lesson menu, made on the first tap of the menu button. */
    @Nullable
    private ExtensiveMenuDialog menuDialog;
    @Nullable
    private UserProfile userProfile;
    @Nullable
    private ExtensiveApi.PdfExportRemainTimes pdfExportRemainTimes;

    /**
     * Only play, pause, completion and errors change this screen. The buffering, seek,
     * lesson-completed and learning-status callbacks do nothing.
     */
    private final ExtensiveListenerStub listener = new ExtensiveListenerStub("ExtensiveReviewActivity") {
        @Override
        protected void renderPlay(Lesson lesson) {
            renderSwitch(true);
        }

        @Override
        protected void renderPause() {
            renderSwitch(false);
        }

        @Override
        protected void renderBuffering(boolean isBuffering) {
        }

        @Override
        protected void renderSeek(long position, long duration) {
        }

        @Override
        protected void renderCompleted(Lesson lesson) {
            renderSwitch(false);
        }

        @Override
        protected void renderLessonCompleted(Lesson lesson) {
        }

        @Override
        protected void renderError(int code, String msg) {
            showToast(msg);
        }

        @Override
        protected void renderLearningStatusChanged(long learned, long total) {
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Remote failures reach onRemoteError, which here only logs.
            core = new ExtensiveCoreWrapper(ExtensiveCore.Stub.asInterface(service)) {
                @Override
                protected void onRemoteError(RemoteException e) {
                    Logger.error("ExtensiveReviewActivity", "core error", e);
                }
            };
            // Added before prepare and resume, so any state change they report reaches the
            // play/pause text.
            core.addListener(listener);
            Lesson current = core.getLesson();
            // lesson.id was checked non-null in onCreate, so equals cannot throw. If the service
            // already holds this lesson, it is only resumed, not prepared again.
            if (current == null || !lesson.id.equals(current.id)) {
                core.prepare(lesson);
            }
            core.resume();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; play taps are ignored from then on.
            core = null;
        }
    };

    public static ReviewOption buildOption(Lesson lesson) {
        return new ReviewOption(lesson);
    }

    /** The server advises which page the lesson opens on. */
    public static ReviewOption buildAdviseOption(Lesson lesson) {
        ReviewOption option = new ReviewOption(lesson);
        option.setAdviseMode(Lesson.ADVISE_AUTO);
        return option;
    }

    public static ReviewOption buildCrossLearnOption(Lesson lesson, int type) {
        ReviewOption option = new ReviewOption(lesson);
        option.enableCrossLearning(type);
        return option;
    }

    /** The lesson plays on its own, without moving on to its course's next lesson. */
    public static ReviewOption buildSinglePlayOption(Lesson lesson) {
        // Sets the flag on the caller's lesson object itself, before the option is built around
        // it.
        lesson.isSinglePlay = true;
        return new ReviewOption(lesson);
    }

    public static ReviewOption buildOralChallengeOption(Lesson lesson) {
        ReviewOption option = new ReviewOption(lesson);
        option.setOralChallenge(true);
        return option;
    }

    public static Intent newIntent(Context context, Lesson lesson) {
        return newIntentWithOption(context, buildOption(lesson));
    }

    /**
     * The option travels as a Parcelable extra and is read back with getParcelableExtra in
     * onCreate.
     */
    public static Intent newIntentWithOption(Context context, ReviewOption option) {
        Intent intent = new Intent(context, ExtensiveReviewActivity.class);
        intent.putExtra(KEY_OPTION, option);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReviewOption option = getIntent().getParcelableExtra(KEY_OPTION);
        // An early finish skips the stack push, service bind, bus registration and view model
        // setup, which onDestroy would otherwise undo.
        if (option == null || option.getLesson() == null || option.getLesson().id == null) {
            finish();
            return;
        }
        lesson = option.getLesson();
        ReviewActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_extensive_review);
        ((TextView) findViewById(R.id.title)).setText(lesson.cnTitle);
        switchView = findViewById(R.id.media_switch);
        // Taps before the service connects do nothing.
        switchView.setOnClickListener(v -> {
            if (core != null) {
                core.toggle();
            }
        });
        bindService(ExtensiveReviewService.createIntent(this), connection, Context.BIND_AUTO_CREATE);

        // The pages read the lesson, its option and its payload from this screen's view model.
        viewModel = new ViewModelProvider(this).get(ExtensiveReviewViewModel.class);
        // The view model gets this activity as its context here and drops it in onDestroy.
        viewModel.attachContext(this);
        viewModel.selectReviewOption(option);
        advisedType = advisedType(option.getAdviseMode());
        // The tabs start in a fixed order, with review, listen and speak at positions 0 to 2.
        // Payload tabs are appended after them.
        tabs.add(new ReviewTab(ReviewPagerAdapter.FRAGMENT_REVIEW, getString(R.string.extensive_review_tab_review)));
        tabs.add(new ReviewTab(ReviewPagerAdapter.FRAGMENT_LISTEN, getString(R.string.extensive_review_tab_listen)));
        // The review page's speak button (an IntHolder of the speak type) turns to this tab.
        tabs.add(new ReviewTab(ReviewPagerAdapter.FRAGMENT_SPEAK_V3, getString(R.string.extensive_review_tab_speak)));
        pager = findViewById(R.id.view_pager);
        pagerAdapter = new ReviewPagerAdapter(tabs, this);
        pager.setAdapter(pagerAdapter);
        // Titles are read by position, so tabs may only be appended, each followed by its
        // notifyItemInserted.
        new TabLayoutMediator((TabLayout) findViewById(R.id.tab_layout), pager,
                (tab, position) -> tab.setText(pagerAdapter.getItem(position).getTitle())).attach();
        // First attempt: the listen and speak tabs already exist, so those advice modes are met
        // here, while exercise waits for the payload.
        selectAdvisedPage();
        viewModel.getLessonData().observe(this, this::renderPayload);
        // The payload's assemblers fill in the selected lesson (Lesson.to(lesson, userLesson)): selectLesson posts
        // it to the main thread, so the fetch starts after that post.
        viewModel.selectLesson(lesson);
        new Handler(Looper.getMainLooper()).post(() -> viewModel.fetchLessonByOption(lesson.id, option));
        // Registered for the IntHolder page events and unregistered in onDestroy.
        BusUtils.register(this);
        findViewById(R.id.menu).setOnClickListener(v -> showMenu());
        // Keeps the latest profile for the menu; a resource without data sets it back to null.
        viewModel.getUserProfile().observe(this, resource -> userProfile = resource.getData());
        // Fetched once per screen; until it succeeds, the menu shows without the export count.
        ExtensiveService.getInstance(this).getPdfExportRemainTimes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(this, new SBRespHandler<ExtensiveApi.PdfExportRemainTimes>() {
                    @Override
                    public void onSuccess(ExtensiveApi.PdfExportRemainTimes data) {
                        pdfExportRemainTimes = data;
                    }
                }));
    }

    /** The lesson menu: favorite, course, download, share, timing-off, settings and PDF export. */
    private void showMenu() {
        // Built once and reused, so the favorite callback and the dialog's state last across
        // shows. The profile is pushed on every show, and the export count once it is known.
        if (menuDialog == null) {
            menuDialog = new ExtensiveMenuDialog(this, lesson, this::changeFavorite);
        }
        menuDialog.setUserProfile(userProfile);
        if (pdfExportRemainTimes != null) {
            menuDialog.setPdfExportRemainTimes(pdfExportRemainTimes);
        }
        menuDialog.show(getSupportFragmentManager(), "lesson_menu");
    }

    /** The menu reports the favorite mark as shown: a marked lesson is taken out, else it is collected. */
    private void changeFavorite(boolean favorite) {
        Observable<Void> observable = favorite
                ? ExtensiveService.getInstance(this).deleteLessonCollected(lesson.id)
                : ExtensiveService.getInstance(this).collectLesson(lesson.id);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(this, new SBRespHandler<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        // Changes only in onSuccess. With favorite true, the delete runs and then
                        // hasCollected becomes false, and the menu mark follows.
                        lesson.hasCollected = !favorite;
                        if (menuDialog != null) {
                            menuDialog.setFavoriteSelected(lesson.hasCollected);
                        }
                    }
                }));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwarded only once the menu exists; before the first menu tap, these reach only the
        // activity.
        if (menuDialog != null) {
            menuDialog.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (menuDialog != null) {
            menuDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Maps the option's advice mode to a page type. Listen gives the listen tab, exercise gives
     * the exercise tab, speak and oral both give the speak tab, and anything else gives -1.
     */
    private static int advisedType(int adviseMode) {
        switch (adviseMode) {
            case Lesson.ADVISE_MODE_LISTEN:
                return ReviewPagerAdapter.FRAGMENT_LISTEN;
            case Lesson.ADVISE_MODE_EXERCISE:
                return ReviewPagerAdapter.FRAGMENT_DO_EXERCISE;
            case Lesson.ADVISE_MODE_SPEAK:
            case Lesson.ADVISE_MODE_ORAL:
                return ReviewPagerAdapter.FRAGMENT_SPEAK_V3;
            default:
                return -1;
        }
    }

    /** The loaded lesson's exercise and word explanation pages join the tabs. */
    private void renderPayload(Resource<ReviewPayload> resource) {
        // Runs on every payload update. addTab skips types already present, so repeated payloads
        // add no duplicate tabs.
        ReviewPayload payload = resource == null ? null : resource.getData();
        if (payload == null) {
            return;
        }
        if (payload.exerciseQuestions != null) {
            addTab(ReviewPagerAdapter.FRAGMENT_DO_EXERCISE, R.string.extensive_review_tab_exercise);
        }
        if (payload.vocabExplanations != null) {
            addTab(ReviewPagerAdapter.FRAGMENT_VOCAB_EXPLANATION, R.string.extensive_review_tab_vocab);
        }
        selectAdvisedPage();
    }

    private void addTab(int type, int titleRes) {
        if (pagerAdapter.indexOfType(type) >= 0) {
            return;
        }
        tabs.add(new ReviewTab(type, getString(titleRes)));
        // tabs.size() - 1 is the position of the tab just appended.
        pagerAdapter.notifyItemInserted(tabs.size() - 1);
    }

    private void selectAdvisedPage() {
        int index = pagerAdapter.indexOfType(advisedType);
        if (index >= 0) {
            // Jumps without the smooth-scroll animation. Clearing advisedType afterwards makes
            // this happen only once, so later payloads do not pull the user back.
            pager.setCurrentItem(index, false);
            advisedType = -1;
        }
    }

    /** The review page's practice buttons post the page type to go to (2 listen, 5 speak). */
    public void onEventMainThread(IntHolder event) {
        // Types without a tab, such as exercise before its payload arrives, are ignored. The move
        // here is smooth-scrolled.
        int index = pagerAdapter.indexOfType(event.value);
        if (index >= 0) {
            pager.setCurrentItem(index);
        }
    }

    /**
     * The text shows the action a tap will take: pause while playing, play otherwise.
     */
    private void renderSwitch(boolean playing) {
        switchView.setText(playing ? R.string.extensive_review_pause : R.string.extensive_review_play);
    }

    @Override
    protected void onDestroy() {
        if (lesson != null) {
            ReviewActivityStack.getInstance().remove(this);
            BusUtils.unregister(this);
            viewModel.detachContext();
            if (core != null) {
                // Removed before unbinding, so the service stops calling back into this finished
                // screen.
                core.removeListener(listener);
            }
            // Pairs with bindService in onCreate; both happen only when lesson is set.
            unbindService(connection);
            if (menuDialog != null) {
                menuDialog.clearResources();
            }
        }
        super.onDestroy();
    }
}
