/*
 * Runs the pages preview, transition, practice and summary as a small state machine held in state.
 * start registers on the event bus, hides every page and loads the lesson on the io scheduler,
 * handling the answer on the main thread; a loaded lesson shows the preview. From there, NextEvent
 * moves preview to transition and transition to practice, ModeEvent restarts the practice from the
 * summary, and onPracticeFinished reaches the summary. Every move goes through setState, which
 * posts a ReviewStateEvent. destroy unregisters and cancels a load still in flight.
 */
package reviewimpl;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.speak.common.model.LearningResult;
import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.common.model.Sentence;
import com.solvilix.speak.learning.standard.event.ModeEvent;
import com.solvilix.speak.learning.standard.event.NextEvent;
import com.solvilix.speak.learning.standard.event.ReviewStateEvent;
import com.solvilix.speak.learning.thiz.model.impl.StudyModelImpl;

import java.util.ArrayList;
import java.util.List;

import be.ReviewTransitionView;
import db.RealmProvider;
import events.BackEvent;
import events.CloseEvent;
import events.ShareEvent;
import io.realm.Realm;
import mvp.BaseIndicatorPresenter;
import mvp.ErrorToaster;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import schedulers.UiSchedulers;
import storage.LearningResultStore;
import study.StudyModel;
import usercache.UserCache;
import views.ReviewHeaderView;
import views.ReviewPreviewView;
import views.ReviewSummaryView;

/**
 * What the two review screens' flows share: the lesson loaded from the server (as the story screen
 * loads it), the header, the preview card (the lesson's English lines beside their Chinese ones),
 * the transition card, the practice page the subclass drives, and the summary with the learner's
 * results as the device keeps them (LearningResultStore, a Realm file per user). The pages post
 * their taps on the event bus; the page shown is told to the screen's frame presenter as a
 * ReviewStateEvent (STATE_*).
 */
public abstract class ReviewPresenterBase {

    /**
     * States start at 1, so the default 0 means no page yet. Before the lesson loads, NextEvent
     * and ModeEvent do nothing, and a back press closes the screen.
     */
    static final int STATE_PREVIEW = 1;
    static final int STATE_TRANSITION = 2;
    static final int STATE_PRACTICE = 3;
    static final int STATE_SUMMARY = 4;

    final String lessonId;
    final String courseId;
    /**
     * A StudyModelImpl per presenter; this class uses it only to fetch the lesson.
     */
    private final StudyModel model = new StudyModelImpl();
    /**
     * Holds the lesson load so that destroy can cancel it.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    ReviewHeaderView header;
    ReviewPreviewView preview;
    ReviewTransitionView transition;
    ReviewSummaryView summary;

    Lesson lesson;
    /**
     * Package-visible so the subclasses' event handlers can check the current page.
     */
    int state;

    ReviewPresenterBase(String lessonId, String courseId) {
        this.lessonId = lessonId;
        this.courseId = courseId;
    }

    /**
     * Matched by type in this order; a delegate that matches none goes to the subclass. A second
     * delegate of the same type replaces the first.
     */
    public void addViewDelegate(BaseIndicatorPresenter delegate) {
        if (delegate instanceof ReviewHeaderView) {
            header = (ReviewHeaderView) delegate;
        } else if (delegate instanceof ReviewPreviewView) {
            preview = (ReviewPreviewView) delegate;
        } else if (delegate instanceof ReviewTransitionView) {
            transition = (ReviewTransitionView) delegate;
        } else if (delegate instanceof ReviewSummaryView) {
            summary = (ReviewSummaryView) delegate;
        } else {
            addPage(delegate);
        }
    }

    /** The subclass keeps its practice page. */
    abstract void addPage(BaseIndicatorPresenter delegate);

    abstract void setPracticeVisible(boolean visible);

    /** The lesson on the practice page; retell is the retelling round (ModeEvent 2). */
    abstract void showPractice(boolean retell);

    /** Loads the lesson; one that cannot be loaded is told and the screen left. */
    public void start() {
        // Registered before loading, but the event handlers do nothing useful until the preview
        // sets state.
        EventBusHelper.register(this);
        // While loading only close is offered; nothing in this class ever shows back or analysis.
        header.setCloseVisible(true);
        header.setBackVisible(false);
        header.setAnalysisVisible(false);
        preview.setVisible(false);
        transition.setRootVisible(false);
        summary.setVisible(false);
        // Hides the subclass's page too, so that page has to be added before start.
        setPracticeVisible(false);
        // The fetch runs on the io scheduler and the answer is handled on the main thread, because
        // both callbacks touch views.
        subscriptions.add(model.fetchLesson(lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<Lesson>() {
                    @Override
                    public void onSuccess(Lesson loaded) {
                        // lesson stays null until here, and sentences() and every page builder
                        // read it, so no page that shows lesson data may be reached earlier.
                        lesson = loaded;
                        showPreview();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        // A failed load shows the error and closes the screen, leaving state at 0.
                        ErrorToaster.showError(e);
                        header.finish();
                    }
                }));
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        EventBusHelper.unregister(this);
        // clear cancels a lesson load still running, so its callbacks do not reach views after
        // teardown.
        subscriptions.clear();
    }

    /** The practice page may take the back press (its word lookup); else the screen closes. */
    public boolean handleBackPressed() {
        return state == STATE_PRACTICE && practiceBackPressed();
    }

    abstract boolean practiceBackPressed();

    /** The practice is over: the summary with the learner's results. */
    public void onPracticeFinished() {
        // Called by the screen rather than through an event, and it does not check state.
        setPracticeVisible(false);
        showSummary();
    }

    private void showPreview() {
        // The header takes the Chinese title; the article practice page shows the English one.
        header.setTitle(lesson.title != null ? lesson.title.cn : null);
        List<String> en = new ArrayList<>();
        List<String> cn = new ArrayList<>();
        for (Sentence sentence : sentences()) {
            // en and cn stay aligned by index: a null content or translation is added as null, not
            // skipped.
            en.add(sentence.content);
            cn.add(sentence.translation);
        }
        preview.setPreviewData(en, cn);
        preview.setVisible(true);
        setState(STATE_PREVIEW);
    }

    /**
     * The summary: how much of the lesson the learner has imitated and retold, from the results
     * kept on the device.
     */
    private void showSummary() {
        // Opened on the main thread for this summary only. The results are counted before
        // realm.close() below, since Realm query results cannot be read after their Realm closes.
        Realm realm = RealmProvider.getRealm(LearningResultStore.getRealmConfig(
                UserCache.getUserId(AppContextHolder.getContext())));
        // Every stored result for the lesson counts. A score above zero marks a sentence as
        // imitated or retold, so a zero score does not.
        List<LearningResult> results = realm.where(LearningResult.class).equalTo("lessonId", lessonId).findAll();
        int imitated = 0;
        int retold = 0;
        for (LearningResult result : results) {
            if (result.getTrainScore() > 0) {
                imitated++;
            }
            if (result.getRetellScore() > 0) {
                retold++;
            }
        }
        realm.close();
        // Integer percentages: 3 of 7 sentences imitated gives 300 / 7 = 42. The floor of 1 keeps
        // a lesson without sentences from dividing by zero.
        int total = Math.max(1, sentences().size());
        summary.resetLevel();
        summary.setImitationVisible(true);
        summary.setRetellVisible(true);
        summary.setImitationProgress(imitated * 100 / total);
        summary.setRetellProgress(retold * 100 / total);
        summary.setVisible(true);
        setState(STATE_SUMMARY);
    }

    List<Sentence> sentences() {
        // A lesson without sentences yields a new empty list each time, so callers loop over
        // nothing instead of meeting null; the empty list is not stored back.
        return lesson.sentences != null ? lesson.sentences : new ArrayList<Sentence>();
    }

    void setState(int state) {
        this.state = state;
        // The field is set before the post, so the frame presenter learns of each page change as
        // the new state is already in place here.
        EventBusHelper.post(new ReviewStateEvent(state));
    }

    /** Next on the preview leads to the transition card, next there to the practice. */
    public void onEventMainThread(NextEvent event) {
        // Each NextEvent moves exactly one step; in the practice or the summary, Next is ignored,
        // so a stray tap cannot skip past the summary.
        if (state == STATE_PREVIEW) {
            preview.setVisible(false);
            transition.startReview();
            setState(STATE_TRANSITION);
        } else if (state == STATE_TRANSITION) {
            transition.setRootVisible(false);
            // The first practice after the transition is always the imitation round.
            showPractice(false);
            setState(STATE_PRACTICE);
        }
    }

    /** The summary's imitation (1) or retelling (2) round: the practice again. */
    public void onEventMainThread(ModeEvent event) {
        if (state == STATE_SUMMARY) {
            summary.setVisible(false);
            // Mode 2 means retell, and any other mode, including 1, reruns imitation. The event is
            // ignored outside the summary.
            showPractice(event.getMode() == 2);
            setState(STATE_PRACTICE);
        }
    }

    public void onEventMainThread(CloseEvent event) {
        // Close finishes the screen from any page.
        header.finish();
    }

    public void onEventMainThread(BackEvent event) {
        // A back tap posted on the bus takes the same path as the system back press: the practice
        // page may take it, and otherwise the screen finishes.
        if (!handleBackPressed()) {
            header.finish();
        }
    }

    public void onEventMainThread(ShareEvent event) {
        // Share is handed to the header whatever page is showing.
        header.showShare();
    }
}
