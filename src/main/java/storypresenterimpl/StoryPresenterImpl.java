/*
 * Drives the story screen through its stages on one shared stage view. init loads the lesson
 * through StudyModel; showPreview shows the title card; showRoles lists the playable speakers;
 * onRoleSelected shows the transition card; startDialogue hands over to a StoryMainPresenterImpl.
 * When the dialogue finishes, its lines are saved and a StoryResultPresenterImpl starts. The
 * setters and start must run before init, because the load callback uses the view and the stage
 * views that start creates. The role field tells the preview phase (null) from the later ones, and
 * all Rx work sits in one CompositeSubscription that detach ends.
 */
package storypresenterimpl;

import android.app.Activity;

import com.bumptech.glide.RequestManager;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.Dubber;
import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.common.model.Sentence;
import com.solvilix.speak.learning.common.speech.evaluate.StoryExitHelper;
import com.solvilix.speak.learning.common.speech.evaluate.ThizSentence;
import com.solvilix.speak.learning.story.main.presenter.impl.StoryMainPresenterImpl;
import com.solvilix.speak.learning.story.main.view.impl.StoryMainViewImpl;
import com.solvilix.speak.learning.story.result.presenter.StoryResultPresenterImpl;
import com.solvilix.speak.learning.story.result.view.impl.StoryResultViewImpl;
import com.solvilix.speak.learning.story.preview.view.impl.StoryPreviewViewImpl;
import com.solvilix.speak.learning.story.role.view.impl.StoryRoleViewImpl;
import com.solvilix.speak.learning.story.thiz.mvp.view.StoryView;
import com.solvilix.speak.learning.story.transition.view.impl.StoryTransitionViewImpl;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import images.ImageUrls;
import mvp.ErrorToaster;
import navigation.CourseNavigator;
import presenter.StoryTransitionPresenter;
import previewpresenter.StoryPreviewPresenter;
import previewview.StoryPreviewView;
import rolepresenter.StoryRolePresenter;
import roleview.StoryRoleView;
import progress.LearningProgress;
import rx.Observer;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import schedulers.UiSchedulers;
import storypresenter.StoryPresenter;
import study.StudyModel;
import views.StoryTransitionView;

/**
 * The story screen's presenter: it loads the lesson and leads through its stages on the shared
 * stage (the lesson's background): the preview (title and introduction), the role choice (the
 * story's characters the learner can take), then the transition card to the dialogue. Back opens
 * the back dialog, or once a role is taken the back/relearn dialog; relearning starts the lesson
 * over on the server and on the device.
 */
public class StoryPresenterImpl implements StoryPresenter {

    private final String lessonId;
    private final int courseType;
    private final String courseId;
    private final CourseNavigator navigator;

    private StoryView view;
    private RequestManager requestManager;
    private StudyModel model;
    /**
     * Holds the lesson load, relearn and sync calls so detach can cancel them together. Anything
     * added after unsubscribe is unsubscribed at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private StoryPreviewViewImpl previewView;
    private StoryRoleViewImpl roleView;
    private StoryTransitionViewImpl transitionView;
    /**
     * mainView and resultView are created on first use and then reused. Their presenters are
     * replaced on every run.
     */
    private StoryMainViewImpl mainView;
    private StoryMainPresenterImpl mainPresenter;
    private StoryResultViewImpl resultView;
    private StoryResultPresenterImpl resultPresenter;

    private Lesson lesson;
    /**
     * The playable speakers in order of first appearance. The position the role view reports is an
     * index into this list.
     */
    private final List<Dubber> roles = new ArrayList<>();
    /**
     * Null during the preview and the role choice. It is set once a role is taken and cleared
     * again by showPreview.
     */
    private Dubber role;

    public StoryPresenterImpl(String lessonId, int courseType, String courseId, CourseNavigator navigator) {
        this.lessonId = lessonId;
        this.courseType = courseType;
        this.courseId = courseId;
        this.navigator = navigator;
    }

    @Override
    public void setView(StoryView view) {
        this.view = view;
    }

    @Override
    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void setStudyModel(StudyModel model) {
        this.model = model;
    }

    /** The screen's view and the stage views hear this presenter. */
    @Override
    public void start() {
        // All three stage views created below draw on the same stage view taken from the screen.
        view.setEventListener(this);
        Activity activity = view.getActivity();
        previewView = new StoryPreviewViewImpl(activity);
        previewView.setStageView(view.getStageView());
        previewView.setEventListener(new StoryPreviewPresenter() {
            @Override
            public void expand() {
                // Expanding the preview moves on to the role choice.
                showRoles();
            }

            @Override
            public void onFrameClick() {
                previewView.startAnimation();
            }
        });
        roleView = new StoryRoleViewImpl(activity);
        roleView.setStageView(view.getStageView());
        roleView.setEventListener(new StoryRolePresenter() {
            @Override
            public void selectRole(int position) {
                onRoleSelected(position);
            }
        });
        transitionView = new StoryTransitionViewImpl(activity);
        transitionView.setStageView(view.getStageView());
        transitionView.setEventListener(new StoryTransitionPresenter() {
            @Override
            public void onContinue() {
                // Stops the card's audio and hides the card before the dialogue takes over the
                // stage.
                transitionView.stopAudio();
                transitionView.setTransitionVisible(false);
                startDialogue();
            }
        });
    }

    /** Loads the lesson; a lesson that cannot be loaded is told and the story left. */
    @Override
    public void init() {
        view.showLoading();
        // The load runs on an io thread and its result arrives on the main thread. Both branches
        // hide the loading indicator first.
        subscriptions.add(model.fetchLesson(lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<Lesson>() {
                    @Override
                    public void onSuccess(Lesson loaded) {
                        view.hideLoading();
                        lesson = loaded;
                        showPreview();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        view.hideLoading();
                        ErrorToaster.showError(e);
                        // A failed load leaves the screen, since no stage can be shown without a
                        // lesson.
                        view.exitStory();
                    }
                }));
    }

    private void showPreview() {
        // Clearing the role turns back handling into the no-relearn dialog and lets resume restart
        // the preview animation.
        role = null;
        if (lesson.bgiUrls != null) {
            // Picks the largest available background: x3, else x2, else x1 (which may be null).
            // Without bgiUrls the stage keeps what it showed before.
            view.showStages(lesson.bgiUrls.x3 != null ? lesson.bgiUrls.x3
                    : lesson.bgiUrls.x2 != null ? lesson.bgiUrls.x2 : lesson.bgiUrls.x1);
        }
        StoryPreviewView.Info info = new StoryPreviewView.Info();
        // The title may be null when the lesson has no title or no Chinese title.
        info.title = lesson.title != null ? lesson.title.cn : null;
        info.description = lesson.introCn;
        previewView.setInfo(info);
        // Hides the other stages so only the preview shows, which matters when returning here
        // after a relearn.
        roleView.showContentView(false);
        transitionView.setTransitionVisible(false);
        previewView.showContentView(true);
        previewView.startAnimation();
    }

    /** The story's characters the learner can take: each speaker of its sentences not played by the app. */
    private void showRoles() {
        previewView.stopAnimation();
        previewView.stop();
        previewView.showContentView(false);
        // Cleared on every visit so a repeated role choice does not list speakers twice.
        roles.clear();
        StoryRoleView.Data data = new StoryRoleView.Data();
        data.roles = new ArrayList<>();
        if (lesson.sentences != null) {
            for (Sentence sentence : lesson.sentences) {
                Dubber dubber = sentence.dubber;
                // Skips sentences without a speaker, speakers the app plays (isNpc) and speakers
                // already listed, as judged by Dubber's equals. Example: speakers A, N (npc), B, A
                // give roles [A, B].
                if (dubber == null || dubber.isNpc || roles.contains(dubber)) {
                    continue;
                }
                roles.add(dubber);
                StoryRoleView.Role item = new StoryRoleView.Role();
                item.id = dubber.id;
                item.name = dubber.name;
                item.avatar = ImageUrls.pickUrl(dubber.avatarUrls);
                data.roles.add(item);
            }
        }
        roleView.showRoles(data);
        roleView.showContentView(true);
    }

    private void onRoleSelected(int position) {
        // data.roles was built in the same order as roles, so the role view's position i names the
        // same speaker here.
        role = roles.get(position);
        roleView.showContentView(false);
        Activity activity = view.getActivity();
        StoryTransitionView.TransitionContent content = new StoryTransitionView.TransitionContent();
        content.from = activity.getString(R.string.story_stage_role);
        content.fromDescription = role.name;
        content.to = activity.getString(R.string.story_stage_dialogue);
        content.toDescription = activity.getString(R.string.story_stage_dialogue_desc);
        // The card shows the role stage with the chosen role's name, then the dialogue stage with
        // its description, all taken from string resources.
        transitionView.showTransition(content);
        transitionView.setTransitionVisible(true);
    }

    /** The dialogue stage with the role taken; at its end the result stage gets the learner's lines. */
    private void startDialogue() {
        Activity activity = view.getActivity();
        if (mainView == null) {
            mainView = new StoryMainViewImpl(activity);
            mainView.setStageView(view.getStageView());
        }
        // Detaches any earlier dialogue presenter so two presenters never drive mainView at the
        // same time.
        stopDialogue();
        mainPresenter = new StoryMainPresenterImpl(activity, mainView, model, lesson, role,
                new StoryMainPresenterImpl.FinishListener() {
                    @Override
                    public void onDialogueFinished(List<ThizSentence> lines) {
                        // Cleared first, so later pause, resume and stopDialogue calls skip the
                        // finished dialogue.
                        mainPresenter = null;
                        saveResults(lines);
                        // Results are saved before the result stage starts, so they are kept even
                        // if the learner leaves during playback.
                        startResult(lines);
                    }
                });
        mainView.setEventListener(mainPresenter);
        mainPresenter.start();
    }

    @Override
    public void saveResults(List<ThizSentence> lines) {
        // Each line becomes one LearningProgress for this lesson, keyed by its sentence id as a
        // string. It is stored locally through the model before the upload below.
        for (ThizSentence line : lines) {
            LearningProgress progress = new LearningProgress();
            progress.lessonId = lessonId;
            progress.sentenceId = String.valueOf(line.id);
            progress.trainScore = line.score;
            progress.usedTime = line.durationMs;
            model.saveLearningResult(progress);
        }
        // The upload runs on an io thread with no observeOn, since none of the callbacks touch the
        // UI. Its errors end in onError and go no further.
        subscriptions.add(model.syncLessons().subscribeOn(Schedulers.io()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // not sent: the results stay marked unsent for the next upload
            }

            @Override
            public void onNext(Object lessonId) {
            }
        }));
    }

    /** The result stage: the dialogue played back with the learner's takes, then the complete view. */
    private void startResult(List<ThizSentence> lines) {
        Activity activity = view.getActivity();
        if (resultView == null) {
            resultView = new StoryResultViewImpl(activity);
            resultView.setStageView(view.getStageView());
            // The navigator is handed over only when the view is first created.
            resultView.setPresenter(navigator);
        }
        stopResult();
        // The result presenter gets the lesson, the chosen role, the learner's lines and this
        // presenter.
        resultPresenter = new StoryResultPresenterImpl(activity, resultView, model, lesson, role, lines, this);
        resultView.setEventListener(resultPresenter);
        resultPresenter.start();
    }

    private void stopResult() {
        if (resultPresenter != null) {
            resultPresenter.detach();
            resultPresenter = null;
        }
    }

    private void stopDialogue() {
        if (mainPresenter != null) {
            mainPresenter.detach();
            mainPresenter = null;
            // A dialogue was running, so mainView exists here: mainPresenter is only ever created
            // after mainView.
            mainView.toggleLearningView(false);
        }
    }

    /** Back closes a dialog showing; else the story pauses and the dialog opens (with relearn once a role is taken). */
    @Override
    public boolean handleBackPressed() {
        // Always returns true, so the back press never falls through to the default handling.
        if (view.isDialogShowing()) {
            view.onBackPressed();
        } else {
            pause();
            // true asks the dialog to offer relearn, which only applies once a role has been
            // taken.
            view.showDialog(role != null);
        }
        return true;
    }

    @Override
    public void pause() {
        // These null checks let pause run before start has created the stage views, or after the
        // stage is gone.
        if (previewView != null) {
            previewView.stopAnimation();
            previewView.stop();
        }
        if (transitionView != null) {
            transitionView.stopAudio();
        }
        if (mainPresenter != null) {
            mainPresenter.pause();
        }
        if (resultPresenter != null) {
            resultPresenter.pause();
        }
        if (view.getStageView() != null) {
            view.getStageView().pauseAnimations();
        }
    }

    @Override
    public void resume() {
        // The preview animation is restarted only once the lesson has loaded and while no role is
        // taken. previewView must already exist, so start must have run.
        if (lesson != null && role == null) {
            previewView.startAnimation();
        }
        if (mainPresenter != null) {
            mainPresenter.resume();
        }
    }

    /** The lesson starts over: on the server, then its results on the device, then from the preview. */
    @Override
    public void relearn() {
        // The progress dialog stays up until the server answers.
        view.showProgressDialog();
        subscriptions.add(model.relearnLesson(lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement result) {
                        view.dismissProgressDialog();
                        // Device results are deleted only after the server has confirmed the
                        // relearn. A failure leaves both the server and the device as they were.
                        model.deleteLearningResults(lessonId);
                        // Tears down any dialogue and result stage, resets the stage, then shows
                        // the preview again.
                        stopDialogue();
                        stopResult();
                        view.resetStage();
                        showPreview();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        view.dismissProgressDialog();
                        ErrorToaster.showError(e);
                    }
                }));
    }

    @Override
    public void detach() {
        // Unsubscribes first, so no load or relearn callback lands on stage views that are being
        // torn down.
        subscriptions.unsubscribe();
        pause();
        stopDialogue();
        stopResult();
        // Releases the evaluator that StoryExitHelper holds for this activity, then the stage.
        StoryExitHelper.getInstance(view.getActivity()).getEvaluator().release();
        view.releaseStage();
    }
}
