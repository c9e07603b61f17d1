/*
 * Ties the lesson screen's view, model and lifecycle to two child pages and a comment presenter.
 * The three setters must run before init, because init reads the view's activity and hands the
 * lifecycle to the comment presenter. loadLesson then fetches the package on the io scheduler and
 * delivers it on the main thread until the activity is destroyed, and showPackage fills in the
 * video, intro and comments. The stored package gates startLearning, playback and comment reloads;
 * detach cancels the subscriptions and the child pages' requests.
 */
package lessonpresenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvilix.api.roleplay.model.Comment;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.role.play.achievement.RolePlayAchievementActivity;
import com.solvilix.biz.role.play.common.model.Dialogue;
import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.common.model.LearningRecord;
import com.solvilix.biz.role.play.lesson.comment.model.RolePlayLessonDetailCommentModelImpl;
import com.solvilix.biz.role.play.lesson.comment.view.RolePlayLessonDetailCommentViewImpl;
import com.solvilix.biz.role.play.lesson.intro.view.RolePlayLessonDetailIntroView;
import com.solvilix.biz.role.play.lesson.intro.view.RolePlayLessonDetailIntroViewImpl;
import com.solvilix.biz.role.play.lesson.thiz.view.RolePlayLessonDetailView;
import com.solvilix.tools.media.PlaybackSource;
import com.solvilix.tools.media.widget.controller.ControllerView;
import com.solvilix.tools.mvp.MvpEventListener;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;

import lessondetail.RolePlayLessonDetailContract;
import m7.RolePlayLessonDetailCommentPresenter;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The role play lesson screen: loads the lesson's learning package, shows its video (the
 * downloaded copy when there is one), introduction and comments, and starts the user's learning:
 * the results of a finished work, a part-done learning the user saved, the key words preview, or
 * the choice of a role.
 */
public class RolePlayLessonDetailPresenter implements MvpEventListener {

    private RolePlayLessonDetailView view;
    private RolePlayLessonDetailContract model;
    private LifecycleProvider<ActivityEvent> lifecycle;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RolePlayLessonDetailIntroViewImpl introView;
    private RolePlayLessonDetailCommentViewImpl commentView;
    private RolePlayLessonDetailCommentPresenter commentPresenter;
    private String lessonId;
    /**
     * Null until the first successful load, and the methods that need it do nothing before then.
     */
    private LearningPackage learningPackage;
    /**
     * Tracks the controller's full-screen state so that a back press can leave full screen first.
     */
    private boolean fullScreen;

    public void setView(RolePlayLessonDetailView view) {
        this.view = view;
        // Registers this presenter for the view's events as soon as the view is set.
        view.setEventListener(this);
    }

    public void setLifecycleProvider(LifecycleProvider<ActivityEvent> lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void setModel(RolePlayLessonDetailContract model) {
        this.model = model;
    }

    public void init() {
        Activity activity = view.getActivity();
        introView = new RolePlayLessonDetailIntroViewImpl(activity);
        commentView = new RolePlayLessonDetailCommentViewImpl(activity);
        commentPresenter = new RolePlayLessonDetailCommentPresenter(commentView,
                new RolePlayLessonDetailCommentModelImpl(activity), lifecycle, new RolePlayLessonDetailCommentPresenter.Host() {
            @Override
            public void onCommentCount(int count) {
                view.setCommentCount(count);
            }

            /** Opens the comment author's work on the lesson. */
            @Override
            public void onAuthorClick(Comment comment) {
                // Tapping the author of a comment that has no author does nothing.
                if (comment.author == null) {
                    return;
                }
                Activity activity = view.getActivity();
                // The user id is passed as a string made with String.valueOf, together with this
                // screen's lesson id and the author's avatar and nickname.
                activity.startActivity(new Intent(activity, RolePlayAchievementActivity.class)
                        .putExtra("lesson_id", lessonId)
                        .putExtra("user_id", String.valueOf(comment.author.userId))
                        .putExtra("avatar", comment.author.avatar)
                        .putExtra("nickname", comment.author.nickname));
            }
        });
        view.setControllerCallback(new ControllerView.ControllerCallback() {
            @Override
            public void seekTo(long ms) {
                view.seekTo(ms);
            }

            @Override
            public void onChineseSubtitleToggled(boolean toOpen) {
                view.setCnSubtitleVisible(toOpen);
            }

            @Override
            public void onPlay() {
                view.play();
            }

            @Override
            public void onFullScreenToggled(boolean isFullScreen) {
                // Stored before the view switches, so handleBackPressed sees the same state the
                // controller reported.
                fullScreen = isFullScreen;
                view.toggleSubtitleMode(isFullScreen);
            }

            @Override
            public void onVisibilityChanged(int visibility) {
            }

            @Override
            public void onEnglishSubtitleToggled(boolean toOpen) {
                view.setEnSubtitleVisible(toOpen);
            }

            @Override
            public void onPause() {
                view.pause();
            }
        });
    }

    public void loadLesson(final String lessonId) {
        this.lessonId = lessonId;
        view.showLoading();
        // The subscription is kept so that detach can cancel a load still running; bindUntilEvent
        // also ends it when the activity is destroyed.
        subscriptions.add(model.loadLearningPackage(lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle.<LearningPackage>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<LearningPackage>() {
                    @Override
                    public void onSuccess(LearningPackage pack) {
                        view.hideLoading();
                        showPackage(pack);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        view.hideLoading();
                        // The loading indicator is hidden on both paths. A failure leaves
                        // learningPackage null, so starting and playing stay inert.
                        view.showToast(e.getMessage());
                    }
                }));
    }

    private void showPackage(LearningPackage pack) {
        learningPackage = pack;
        RolePlayLessonDetailView.PageData pageData = new RolePlayLessonDetailView.PageData();
        // The downloaded copy is looked up by the package's video key. With no key, or no file on
        // disk, the video streams from its url.
        File local = pack.videoMD5Key != null ? new File(model.getLocalPath(pack.videoMD5Key)) : null;
        pageData.source = local != null && local.exists()
                ? new PlaybackSource.Builder().path(local.getAbsolutePath()).build()
                : new PlaybackSource.Builder().url(pack.video).build();
        // The first cover image is used; a null or empty list leaves the cover null.
        pageData.coverUrl = pack.cover != null && !pack.cover.isEmpty() ? pack.cover.get(0) : null;
        pageData.hasWork = pack.hasFinished;
        view.showLessonInfo(pageData);

        RolePlayLessonDetailIntroView.PageData intro = new RolePlayLessonDetailIntroView.PageData();
        intro.courseTitle = pack.courseTitle;
        intro.lessonTitle = pack.title;
        intro.intro = pack.description;
        introView.showLessonInfo(intro);

        // Comments load only after the package arrives, because the lesson's finished flag is
        // passed along with the id.
        commentPresenter.load(lessonId, pack.hasFinished);
    }

    /** The introduction page (0) or the comments page (1). */
    public View getPageView(int position) {
        return position == 0 ? introView.getRootView() : commentView.getRootView();
    }

    public void startLearning() {
        if (learningPackage == null) {
            return;
        }
        // The player is released before the next screen opens, whichever branch is taken.
        view.release();
        if (learningPackage.hasFinished) {
            view.openResult(lessonId);
            return;
        }
        // Order of choice: a finished lesson always opens its result. Otherwise a saved record
        // with a current role resumes that learning, then key words lead to the preview, and with
        // none the user goes to the role choice. Example: an unfinished lesson with no saved
        // record and one dialogue holding key words opens the preview.
        LearningRecord record = model.getLearningRecord(lessonId);
        if (record != null && record.currentRole != null) {
            view.openLearning(record);
            return;
        }
        if (hasKeyWords(learningPackage)) {
            view.openPreview(learningPackage);
        } else {
            view.openCharacterSelect(learningPackage);
        }
    }

    private static boolean hasKeyWords(LearningPackage pack) {
        // True as soon as one dialogue has a non-empty key word list. A null dialogue list, or
        // lists that are all null or empty, give false.
        if (pack.dialogues == null) {
            return false;
        }
        for (Dialogue dialogue : pack.dialogues) {
            if (dialogue.keyWords != null && !dialogue.keyWords.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void onCoverStartClicked() {
        if (learningPackage != null) {
            view.play();
        }
    }

    /** The curtain's retry after a failed playback. */
    public void onCurtainClicked() {
        onCoverStartClicked();
    }

    /** A back press leaves full screen first. */
    public boolean handleBackPressed() {
        if (fullScreen) {
            fullScreen = false;
            // The caller gets toggleSubtitleMode's result. When not in full screen, false is
            // returned and the back press is left to the activity.
            return view.toggleSubtitleMode(false);
        }
        return false;
    }

    /** The comment editor came back; a sent comment shows in the list. */
    public void onCommentResult(boolean ok) {
        if (ok && learningPackage != null) {
            // A failed or cancelled edit, or a press before the package has loaded, leaves the
            // comments as they are.
            commentPresenter.load(lessonId, learningPackage.hasFinished);
        }
    }

    public void onStart() {
    }

    public void onStop() {
        // Playback pauses whenever the screen stops, and onStart does not resume it.
        view.pause();
    }

    public void detach() {
        subscriptions.clear();
        // The comment presenter and both child views are all created in init, so this one check
        // covers a detach that comes before init.
        if (commentPresenter != null) {
            commentPresenter.detach();
            commentView.cancelPendingRequest();
            introView.cancelPendingRequest();
        }
        view.release();
        if (model != null) {
            // The model is told to drop its presenter last, after the view is released.
            model.detachPresenter();
        }
    }
}
