package com.solvilix.speak.learning.extensive.review.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.model.AdvBanner;
import com.solvilix.speak.common.model.ExtensiveExerciseQuestions;
import com.solvilix.speak.common.model.ExtensiveModule;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.model.UserSetting;
import com.solvilix.speak.learning.extensive.core.ExtensiveCore;
import com.solvilix.speak.learning.extensive.core.ExtensiveCoreWrapper;
import com.solvilix.speak.learning.extensive.core.ExtensiveListenerStub;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;
import com.solvilix.speak.learning.extensive.course.ReviewActivityStack;
import com.solvilix.speak.learning.extensive.model.CrossLearnData;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.model.ReviewOption;

import logging.Logger;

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

    private Lesson lesson;
    @Nullable
    private ExtensiveCoreWrapper core;
    private TextView switchView;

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
            core = new ExtensiveCoreWrapper(ExtensiveCore.Stub.asInterface(service)) {
                @Override
                protected void onRemoteError(RemoteException e) {
                    Logger.error("ExtensiveReviewActivity", "core error", e);
                }
            };
            core.addListener(listener);
            Lesson current = core.getLesson();
            if (current == null || !lesson.id.equals(current.id)) {
                core.prepare(lesson);
            }
            core.resume();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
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

    public static Intent newIntentWithOption(Context context, ReviewOption option) {
        Intent intent = new Intent(context, ExtensiveReviewActivity.class);
        intent.putExtra(KEY_OPTION, option);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReviewOption option = getIntent().getParcelableExtra(KEY_OPTION);
        if (option == null || option.getLesson() == null || option.getLesson().id == null) {
            finish();
            return;
        }
        lesson = option.getLesson();
        ReviewActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_extensive_review);
        ((TextView) findViewById(R.id.title)).setText(lesson.cnTitle);
        switchView = findViewById(R.id.media_switch);
        switchView.setOnClickListener(v -> {
            if (core != null) {
                core.toggle();
            }
        });
        bindService(ExtensiveReviewService.createIntent(this), connection, Context.BIND_AUTO_CREATE);
    }

    private void renderSwitch(boolean playing) {
        switchView.setText(playing ? R.string.extensive_review_pause : R.string.extensive_review_play);
    }

    @Override
    protected void onDestroy() {
        if (lesson != null) {
            ReviewActivityStack.getInstance().remove(this);
            if (core != null) {
                core.removeListener(listener);
            }
            unbindService(connection);
        }
        super.onDestroy();
    }
}
