/*
 * The presenter tracks the page position in index and the last scored take, and reacts to the
 * view's callbacks. start loads the sentence list once on the IO scheduler, and showSentence
 * resets per-page state. Recording hands the sentence to the shared story evaluator, whose result
 * listener fills recordedIds and the error marks. finish is the single exit, reached from an empty
 * load, a load error or the last next tap; it uploads the recorded ids if there are any and then
 * notifies the listener. start must come first and detach must be called when the screen goes,
 * because only detach stops the audio, the evaluator and pending work.
 */
package com.solvilix.speak.learning.story.consolidation.detail.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.common.model.Sentence;
import com.solvilix.speak.learning.common.consolidation.ConsolidationSentences;
import com.solvilix.speak.learning.common.speech.evaluate.SentenceEvaluator;
import com.solvilix.speak.learning.common.speech.evaluate.StoryExitHelper;
import com.solvilix.speak.learning.common.speech.evaluate.ThizSentence;
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import audio.AudioItem;
import audio.AudioPlayListener;
import audio.AudioPlayerManager;
import consolidationpresenter.StoryConsolidationDetailPresenter;
import consolidationview.StoryConsolidationDetailView;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import schedulers.UiSchedulers;
import study.StudyModel;

/**
 * The story's consolidation practice, one sentence a page: the lesson's sentences the server lists
 * for its exercise (ConsolidationSentences), each shown by its translation and key word for the
 * learner to say in English. A take is scored by the speech engine (the story's evaluator); the
 * scored sentence shows with its low-scored words marked and the next button. The original and the
 * take can be played. After the last sentence the scored ones are posted back and the finish
 * listener hears it.
 */
public class StoryConsolidationDetailPresenterImpl implements StoryConsolidationDetailPresenter {

    /** The practice is over (or had nothing to practise). */
    public interface FinishListener {
        void onConsolidationFinished();
    }

    /** Longest take, ms. */
    private static final long MAX_RECORD_MS = 45_000L;

    private final Activity activity;
    private final StoryConsolidationDetailView view;
    private final StudyModel model;
    private final String lessonId;
    private final FinishListener finishListener;
    /**
     * Holds the load and upload subscriptions so detach can cancel them together; after that, any
     * subscription added is unsubscribed at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Ids of sentences scored at least once, as strings and without duplicates; finish posts this
     * list back.
     */
    private final List<String> recordedIds = new ArrayList<>();

    /**
     * index points into this list. Callbacks that read sentences.get(index) assume the load has
     * delivered a non-empty list.
     */
    private List<Sentence> sentences = Collections.emptyList();
    private int index;
    /**
     * The current page's scored take. It is null until a result arrives and is reset on every page
     * change.
     */
    private ThizSentence take;
    /**
     * Only the original-audio fetch. It is kept apart from subscriptions because each play or stop
     * replaces it.
     */
    private Subscription audioSubscription;

    public StoryConsolidationDetailPresenterImpl(Activity activity, StoryConsolidationDetailView view, StudyModel model,
                                                 String lessonId, FinishListener finishListener) {
        this.activity = activity;
        this.view = view;
        this.model = model;
        this.lessonId = lessonId;
        this.finishListener = finishListener;
    }

    /** Loads the lesson and its exercise sentences, then shows the first. */
    public void start() {
        // An error shows a toast and then finishes, so a failed load still ends the practice
        // through the listener.
        subscriptions.add(ConsolidationSentences.load(model, lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Action1<List<Sentence>>() {
                    @Override
                    public void call(List<Sentence> loaded) {
                        sentences = loaded;
                        // Nothing to practise: finishes straight away with no ids recorded, so
                        // nothing is uploaded.
                        if (sentences.isEmpty()) {
                            finish();
                            return;
                        }
                        // transition(true) enters the practice; finish calls transition(false) to
                        // leave it.
                        view.transition(true);
                        showSentence(0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }));
    }

    private void showSentence(int position) {
        // Stops whatever was playing on the previous page before the page data changes.
        stopAudio();
        index = position;
        take = null;
        Sentence sentence = sentences.get(position);
        StoryConsolidationDetailView.PageData data = new StoryConsolidationDetailView.PageData();
        data.content = sentence.content;
        data.translation = sentence.translation;
        data.keyword = ConsolidationSentences.keywords(sentence);
        data.avatarUrls = sentence.dubber != null ? sentence.dubber.avatarUrls : null;
        // Counts the current sentence as well: with 5 sentences, page 0 shows 5 left and the last
        // page shows 1.
        data.leftCount = sentences.size() - position;
        view.render(data);
        view.showRecordButtons(true);
    }

    @Override
    public void onOriginalPlayClicked() {
        final Sentence sentence = sentences.get(index);
        stopAudio();
        view.playOriginal();
        // An empty item list or an error reports a failed original play instead of playing
        // anything.
        audioSubscription = model.fetchSentenceAudio(sentence, 0, null)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Action1<List<AudioItem>>() {
                    @Override
                    public void call(List<AudioItem> items) {
                        if (items.isEmpty()) {
                            view.showOriginalResult(false);
                            return;
                        }
                        // Plays from the first item; success is reported only when the player
                        // calls onFinish.
                        view.playAudios(items, 0, new AudioPlayListener() {
                            @Override
                            public void onFinish(AudioItem item) {
                                view.showOriginalResult(true);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showOriginalResult(false);
                        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onOriginalStopClicked() {
        stopAudio();
        view.stopOriginal();
    }

    @Override
    public void onRecordStartClicked() {
        final Sentence sentence = sentences.get(index);
        stopAudio();
        // Passes the 45 000 ms limit to the view; onRecordStopClicked ends a take by stopping the
        // evaluator.
        view.startRecording(MAX_RECORD_MS);
        // The evaluator is the shared one from StoryExitHelper, so stopping it here or in detach
        // affects whatever evaluation it is running.
        StoryExitHelper.getInstance(activity).getEvaluator().evaluate(new ThizSentence(sentence.id, sentence.content),
                new SentenceEvaluator.Listener() {
                    @Override
                    public void onStart(ThizSentence line) {
                    }

                    @Override
                    public void onResult(ThizSentence line, int score) {
                        // Drops a result that arrives after the learner has moved on. For example,
                        // a take started on page 2 whose result arrives after next has moved to
                        // page 3 gives indexOf 2 against index 3, so it is ignored.
                        if (sentences.indexOf(sentence) != index) {
                            return;
                        }
                        take = line;
                        // Ids are stored as strings and checked with contains, so a second take on
                        // the same sentence replaces the take but adds no id.
                        String id = String.valueOf(sentence.id);
                        if (!recordedIds.contains(id)) {
                            recordedIds.add(id);
                        }
                        List<StoryConsolidationDetailView.ItemRequest> requests = new ArrayList<>();
                        // Each error phrase becomes a character range in the content: an offset of
                        // 10 with the word "hello" marks 10 to 15.
                        if (line.errors != null) {
                            for (ISpeechEngine.ErrorPhrase error : line.errors) {
                                StoryConsolidationDetailView.ItemRequest request = new StoryConsolidationDetailView.ItemRequest();
                                request.start = error.getOffset();
                                request.end = error.getOffset() + error.getContent().length();
                                requests.add(request);
                            }
                        }
                        view.showEvaluation(requests);
                        view.showRecordButtons(false);
                    }

                    @Override
                    public void onError(ThizSentence line, String message) {
                        // On error, take keeps its earlier value, so a previous take on this page
                        // can still be played back.
                        view.showRecordFailed();
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRecordStopClicked() {
        // Shows the waiting state and stops the evaluator; the listener set in
        // onRecordStartClicked handles what follows.
        view.showEvaluating();
        StoryExitHelper.getInstance(activity).getEvaluator().stop();
    }

    @Override
    public void onRecordPlayClicked() {
        // There is nothing to play until a take with an audio path exists on this page.
        if (take == null || take.audio == null) {
            return;
        }
        stopAudio();
        view.playRecord();
        // Plays the take's file through the shared player, the same one stopAudio stops.
        AudioPlayerManager.of(activity).getPlayer().play(Collections.singletonList(new AudioItem(new File(take.audio))), 0,
                new AudioPlayListener() {
                    @Override
                    public void onFinish(AudioItem item) {
                        view.showRecordFinished();
                    }
                });
    }

    @Override
    public void onRecordPlayStopClicked() {
        AudioPlayerManager.of(activity).getPlayer().stop();
        view.stopRecordPlayback();
    }

    @Override
    public void onNextClicked() {
        // The next tap on the last sentence finishes the practice; on earlier sentences it
        // advances by one.
        if (index + 1 < sentences.size()) {
            showSentence(index + 1);
        } else {
            finish();
        }
    }

    /** The question mark shows the practice's help and the sentence's key word. */
    @Override
    public void onQuestionClicked() {
        view.toggleQuestion();
        view.showHint();
    }

    private void finish() {
        stopAudio();
        view.transition(false);
        // With no scored take at all, the listener is told at once, without a server call.
        if (recordedIds.isEmpty()) {
            notifyFinished();
            return;
        }
        // Posts a copy of the ids, so later changes to recordedIds do not reach the upload.
        subscriptions.add(model.uploadRecordsSafely(lessonId, new ArrayList<>(recordedIds))
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        notifyFinished();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        // An upload error is shown but still ends the practice: success and
                        // failure both notify the listener.
                        notifyFinished();
                    }
                }));
    }

    private void notifyFinished() {
        if (finishListener != null) {
            finishListener.onConsolidationFinished();
        }
    }

    private void stopAudio() {
        if (audioSubscription != null) {
            audioSubscription.unsubscribe();
            audioSubscription = null;
        }
        // Stops the shared player even when no fetch is pending, which also ends a take's
        // playback.
        AudioPlayerManager.of(activity).getPlayer().stop();
    }

    /**
     * Ends everything started here: audio, pending loads and uploads, the evaluator and the view's
     * resources. Afterwards the subscriptions cannot be reused.
     */
    public void detach() {
        stopAudio();
        subscriptions.unsubscribe();
        StoryExitHelper.getInstance(activity).getEvaluator().stop();
        view.release();
    }
}
