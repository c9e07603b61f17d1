/*
 * The view calls back on this presenter. setLearningRecord turns a LearningRecord into two lists
 * with matching indexes, dialogues and pageData.items. onItemSettled starts the row the list rests
 * on. onGrade stores each result in record.answers, keyed by dialogue id, and calls upload once
 * every own line has an answer. Requests go through schedule and into subscriptions, so either
 * detach or the screen's DESTROY event ends them. Call order: attachView, attachModel,
 * bindLifecycle, init, then setLearningRecord; schedule and setLearningRecord use lifecycle, model
 * and view without null checks.
 */
package presenter;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.solvilix.api.roleplay.model.LessonRecord;
import com.solvilix.api.roleplay.model.SentenceRecord;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.role.play.common.model.Dialogue;
import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.common.model.LearningRecord;
import com.solvilix.biz.role.play.common.model.Record;
import com.solvilix.biz.role.play.study.learning.adapter.data.MainRoleData;
import com.solvilix.biz.role.play.study.learning.view.RolePlayLearningView;
import com.solvilix.speak.common.model.MediaToken;
import com.solvilix.tools.media.PlaybackSource;
import com.solvilix.tools.mvp.model.IMvpModel;
import com.solvilix.tools.mvp.view.IMvpView;
import com.solvilix.tools.se.EngineResult;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import items.CharacterItem;
import roleplaymodel.RolePlayLearningModel;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The role play learning: the lesson's lines over its video, one after another. A line of another
 * role plays from the video; a line of the user's role plays silently while the user records it,
 * and the speech engine's grade is kept with the recording. When every line of the role has a
 * recording, the recordings and grades are uploaded and the results open. Leaving part-done offers
 * to save the learning, which the lesson screen offers again later.
 */
public class RolePlayLearningPresenterImpl implements RolePlayLearningPresenter {

    private RolePlayLearningView view;
    private RolePlayLearningModel model;
    private LifecycleProvider<ActivityEvent> lifecycle;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private LearningRecord record;
    private final List<Dialogue> dialogues = new ArrayList<>();
    private RolePlayLearningView.PageData pageData;
    /**
     * -1 until setLearningRecord picks the first row to start; after that onItemSettled keeps the
     * row the list rests on.
     */
    private int current = -1;
    /**
     * Start, in milliseconds, of the span not yet added to record.usedTime; upload and saveAndExit
     * add the span and restart it, so no span is counted twice.
     */
    private long startedAt;
    /**
     * True from the start of upload until its handler answers; it drops a second upload and stops
     * back presses from offering the save dialog.
     */
    private boolean uploading;

    @Override
    public void attachView(IMvpView view) {
        // The cast throws ClassCastException unless the view is a RolePlayLearningView;
        // registering this as its listener routes the view's events to the LearningPresenter
        // methods below.
        this.view = (RolePlayLearningView) view;
        this.view.setEventListener(this);
    }

    @Override
    public void attachModel(IMvpModel model) {
        this.model = (RolePlayLearningModel) model;
    }

    @Override
    public void bindLifecycle(LifecycleProvider<ActivityEvent> lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void init() {
        // Opens the first span that upload or saveAndExit adds to record.usedTime.
        startedAt = System.currentTimeMillis();
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread, so handlers can touch the
     * view, and drops the request at ActivityEvent.DESTROY; lifecycle must already be set by
     * bindLifecycle.
     */
    private <T> Observable<T> schedule(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle.<T>bindUntilEvent(ActivityEvent.DESTROY));
    }

    @Override
    public void setLearningRecord(LearningRecord learningRecord) {
        this.record = learningRecord;
        LearningPackage pack = learningRecord.learningPackage;
        // Clearing dialogues and starting a new pageData let relearn call this again without
        // leftovers from the earlier record.
        dialogues.clear();
        pageData = new RolePlayLearningView.PageData();
        pageData.coverUrl = first(pack.cover);
        pageData.avatarUrl = learningRecord.currentRole != null ? first(learningRecord.currentRole.avatarUrls) : null;
        pageData.nickname = learningRecord.currentRole != null ? learningRecord.currentRole.nickname : null;
        // The cached video file is used only when the package has a videoMD5Key and the file at
        // the model's path exists; otherwise the video streams from pack.video.
        String local = pack.videoMD5Key != null ? model.getCacheFilePath(pack.videoMD5Key) : null;
        pageData.videoSource = local != null && new File(local).exists()
                ? new PlaybackSource.Builder().path(local).build()
                : new PlaybackSource.Builder().url(pack.video).build();
        // A null dialogue list binds an empty page.
        List<Dialogue> list = pack.dialogues != null ? pack.dialogues : new ArrayList<Dialogue>();
        for (Dialogue dialogue : list) {
            // Every line adds one entry to dialogues and exactly one item to pageData.items, so a
            // position means the same line in both lists; onItemSettled and onGrade rely on this.
            dialogues.add(dialogue);
            if (isOwn(dialogue)) {
                MainRoleData data = new MainRoleData();
                data.text = dialogue.content;
                data.startTime = dialogue.startMs;
                data.endTime = dialogue.endMs;
                data.duration = dialogue.endMs - dialogue.startMs;
                // A saved answer with a recording fills in its row, so a resumed learning shows
                // what was already recorded.
                Record answer = learningRecord.answers.get(dialogue.id);
                if (answer != null && answer.recordPath != null) {
                    data.audioPath = answer.recordPath;
                    data.score = answer.rating;
                    data.state = 5;
                }
                pageData.items.add(data);
            } else {
                CharacterItem item = new CharacterItem();
                item.text = dialogue.content;
                item.startTime = dialogue.startMs;
                item.endTime = dialogue.endMs;
                // Lines of other roles show the owner's name and first avatar when the line has an
                // owner.
                if (dialogue.owner != null) {
                    item.nickname = dialogue.owner.nickname;
                    item.avatarUrl = first(dialogue.owner.avatarUrls);
                }
                pageData.items.add(item);
            }
        }
        view.bindPageData(pageData);
        view.showCover(true);
        // The first line waits for the user (a tap on the list settles it), since the speech engine
        // service connects only after the screen is up.
        current = firstUnrecorded();
    }

    private boolean isOwn(Dialogue dialogue) {
        // A line is the user's only when its owner id equals the current role's id; with no
        // current role, no line is.
        return record.currentRole != null && dialogue.owner != null
                && TextUtils.equals(dialogue.owner.id, record.currentRole.id);
    }

    /**
     * Index of the first own line with no answer. For example, lines other, own with an answer,
     * other, own without one give 3. With every own line answered, or none at all, it falls back
     * to 0.
     */
    private int firstUnrecorded() {
        for (int i = 0; i < dialogues.size(); i++) {
            if (isOwn(dialogues.get(i)) && !record.answers.containsKey(dialogues.get(i).id)) {
                return i;
            }
        }
        return 0;
    }

    private static String first(List<String> list) {
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    @Override
    public void onItemSettled(int position) {
        // Positions outside dialogues are ignored, which also covers an empty lesson.
        if (position < 0 || position >= dialogues.size()) {
            return;
        }
        current = position;
        view.showCover(false);
        Dialogue dialogue = dialogues.get(position);
        if (isOwn(dialogue)) {
            RolePlayLearningView.RecordRequest request = new RolePlayLearningView.RecordRequest();
            request.position = position;
            request.startTime = dialogue.startMs;
            request.endTime = dialogue.endMs;
            // The engine gets seData when the line has it, else the shown text.
            request.taskText = dialogue.seData != null ? dialogue.seData : dialogue.content;
            request.taskMode = dialogue.endMs - dialogue.startMs;
            // taskKey is the file the recording goes to; onGrade rebuilds the same path from the
            // same three ids when it stores the answer.
            request.taskKey = model.getRecordFilePath(record.learningPackage.id, record.currentRole.id, dialogue.id);
            view.startRecording(request);
        } else {
            RolePlayLearningView.ItemRequest request = new RolePlayLearningView.ItemRequest();
            request.position = position;
            request.startTime = dialogue.startMs;
            request.endTime = dialogue.endMs;
            view.playItem(request);
        }
    }

    @Override
    public void onScrollIdle() {
        // Stops the last row's recording and playback and resets the view before another row
        // settles.
        view.cancelRecord();
        view.stopPlayback();
        view.resetState();
        view.dismissSearch();
    }

    @Override
    public void onCurtainClicked() {
        // current is -1 only before setLearningRecord, and max with 0 then starts the first row.
        onItemSettled(Math.max(current, 0));
    }

    @Override
    public void onGrade(int position, EngineResult result) {
        if (position < 0 || position >= dialogues.size()) {
            return;
        }
        Dialogue dialogue = dialogues.get(position);
        Record answer = record.answers.get(dialogue.id);
        // A line graded for the first time gets a new Record; a regraded line keeps its Record and
        // counts one more repeat.
        if (answer == null) {
            answer = new Record();
            answer.dialogue = dialogue.id;
        }
        answer.recordPath = model.getRecordFilePath(record.learningPackage.id, record.currentRole.id, dialogue.id);
        answer.seResult = result;
        answer.rating = result.score;
        answer.repeatCount++;
        record.answers.put(dialogue.id, answer);

        // Because pageData.items lines up with dialogues, this is the row just graded; only own
        // rows hold a recording path.
        Object item = pageData.items.get(position);
        if (item instanceof MainRoleData) {
            ((MainRoleData) item).audioPath = answer.recordPath;
        }
        RolePlayLearningView.HighlightData highlight = new RolePlayLearningView.HighlightData();
        highlight.position = position;
        highlight.sentence = dialogue.content != null ? dialogue.content : "";
        highlight.score = result.score;
        if (result.phraseResults != null) {
            for (EngineResult.PhraseResult phrase : result.phraseResults) {
                RolePlayLearningView.HighlightRange range = new RolePlayLearningView.HighlightRange();
                // Phrase indexes are clamped into the sentence, and end is kept at or after start.
                // For a 10 character sentence, 8 to 14 becomes 8 to 10, and 12 to 15 becomes 10 to
                // 10.
                range.start = Math.max(0, Math.min(phrase.startIndex, highlight.sentence.length()));
                range.end = Math.max(range.start, Math.min(phrase.endIndex, highlight.sentence.length()));
                range.correct = phrase.isCorrect;
                highlight.ranges.add(range);
            }
        }
        view.showGrade(highlight);

        // The new recording plays back with the line's start and end times.
        RolePlayLearningView.RecordResult replay = new RolePlayLearningView.RecordResult();
        replay.position = position;
        replay.audioPath = answer.recordPath;
        replay.startTime = dialogue.startMs;
        replay.endTime = dialogue.endMs;
        view.playRecord(replay);

        // Upload starts on the grade that answers the last own line. Later regrades call it again,
        // and the uploading flag drops calls while one is still running.
        if (allRecorded()) {
            upload();
        }
    }

    private boolean allRecorded() {
        for (Dialogue dialogue : dialogues) {
            if (isOwn(dialogue) && !record.answers.containsKey(dialogue.id)) {
                return false;
            }
        }
        return true;
    }

    /** Uploads each recording, then the grades; the results open when the server has them. */
    private void upload() {
        if (uploading) {
            return;
        }
        uploading = true;
        view.showProgressDialog();
        final String lessonId = record.learningPackage.id;
        // The span since startedAt is added and the span restarted, the same as in saveAndExit.
        record.usedTime += System.currentTimeMillis() - startedAt;
        startedAt = System.currentTimeMillis();
        // A copy of the answers is streamed, so later changes to record.answers do not affect this
        // upload. concatMap uploads one recording at a time, each with its own token from
        // getUploadToken.
        Subscription subscription = schedule(Observable.from(new ArrayList<>(record.answers.values()))
                .concatMap(new Func1<Record, Observable<Record>>() {
                    @Override
                    public Observable<Record> call(final Record answer) {
                        return model.getUploadToken(lessonId).map(new Func1<MediaToken, Record>() {
                            @Override
                            public Record call(MediaToken token) {
                                try {
                                    model.uploadToOss(answer.recordPath, token);
                                } catch (Exception e) {
                                    // Wrapping the checked exception lets it leave map as an error
                                    // of the stream, which ends the chain before the grades are
                                    // sent.
                                    throw new RuntimeException(e);
                                }
                                return answer;
                            }
                        });
                    }
                })
                .toList()
                .flatMap(new Func1<List<Record>, Observable<JsonElement>>() {
                    @Override
                    public Observable<JsonElement> call(List<Record> uploaded) {
                        LessonRecord lessonRecord = new LessonRecord();
                        // usedTime is in milliseconds and the server gets whole seconds: 95,500
                        // becomes 95.
                        lessonRecord.usedTime = record.usedTime / 1000;
                        lessonRecord.sentenceRecord = new ArrayList<>();
                        for (Record answer : uploaded) {
                            SentenceRecord sentence = new SentenceRecord();
                            sentence.sentenceId = answer.dialogue;
                            // A repeat count of 0 is sent as 1.
                            sentence.repeatTrain = Math.max(1, answer.repeatCount);
                            // The one rating is sent as both the retell score and the train score.
                            sentence.scores.retell = answer.rating;
                            sentence.scores.train = answer.rating;
                            lessonRecord.sentenceRecord.add(sentence);
                        }
                        return model.uploadLessonRecord(lessonId, lessonRecord);
                    }
                }))
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement json) {
                        // Both handlers clear uploading, so after a failure the next grade can
                        // upload again.
                        uploading = false;
                        view.dismissProgressDialog();
                        view.openResult(lessonId);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        uploading = false;
                        view.dismissProgressDialog();
                        view.showToast(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void saveAndExit() {
        // The elapsed span is counted before the record is saved, as in upload.
        record.usedTime += System.currentTimeMillis() - startedAt;
        startedAt = System.currentTimeMillis();
        subscriptions.add(schedule(model.saveLearningRecord(record)).subscribe(new SBRespHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean saved) {
                view.finish();
            }

            // The screen finishes whether or not the save succeeded; a failure only adds a toast.
            @Override
            public void onFailure(RespException e) {
                view.showToast(e.getMessage());
                view.finish();
            }
        }));
    }

    /** Starts the lesson again: the saved learning and recordings go, the lines come back blank. */
    @Override
    public void relearn() {
        final String lessonId = record.learningPackage.id;
        view.stopPlayback();
        view.showProgressDialog();
        // getLearningPackage runs only after relearnLesson emits, chained through flatMap.
        subscriptions.add(schedule(model.relearnLesson(lessonId).flatMap(new Func1<Void, Observable<LearningPackage>>() {
            @Override
            public Observable<LearningPackage> call(Void nothing) {
                return model.getLearningPackage(lessonId);
            }
        })).subscribe(new SBRespHandler<LearningPackage>() {
            @Override
            public void onSuccess(LearningPackage pack) {
                view.dismissProgressDialog();
                // The new record keeps only the role; setLearningRecord then rebuilds both lists
                // and the page from it.
                LearningRecord fresh = new LearningRecord();
                fresh.learningPackage = pack;
                fresh.currentRole = record.currentRole;
                setLearningRecord(fresh);
            }

            @Override
            public void onFailure(RespException e) {
                view.dismissProgressDialog();
                view.showToast(e.getMessage());
            }
        }));
    }

    @Override
    public boolean onBackPressed() {
        // A back press first closes an open save dialog.
        if (view.isSaveDialogShowing()) {
            view.showSaveDialog(false);
            return true;
        }
        // The save dialog is offered only when something was recorded and no upload is running;
        // otherwise false is returned.
        if (!record.answers.isEmpty() && !uploading) {
            view.stopPlayback();
            view.showSaveDialog(true);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        // Leaving the screen stops recording and playback; onResume does not restart them.
        view.cancelRecord();
        view.stopPlayback();
    }

    @Override
    public void detach() {
        // Subscriptions end first, so no handler reaches the view after release.
        subscriptions.clear();
        view.release();
        if (model != null) {
            model.detachPresenter();
        }
    }
}
