/*
 * Runs one lesson's consolidation practice over a ConsolidationDetailView. start loads the
 * sentences off the main thread, showSentence binds one page, and the view's listener callbacks
 * drive takes, playback and paging. A take starts and ends through the record button or the time
 * limit. The SentenceEvaluator reports in onResult, which keeps the take, notes the sentence id
 * and marks the low-scored words. The callbacks share index, recording, take and the current audio
 * subscription; stopAudio runs before any new sound or page. finish posts the noted ids, if any,
 * then tells the FinishListener whatever the outcome; detach stops audio, requests, the evaluator
 * and the view.
 */
package com.solvilix.speak.learning.tradition.consolidation.detail.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.solvilix.speak.common.model.Sentence;
import com.solvilix.speak.learning.common.consolidation.ConsolidationSentences;
import com.solvilix.speak.learning.common.speech.evaluate.SentenceEvaluator;
import com.solvilix.speak.learning.common.speech.evaluate.ThizSentence;
import com.solvilix.speak.learning.tradition.consolidation.detail.view.ConsolidationDetailView;
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import audio.AudioItem;
import audio.AudioPlayListener;
import audio.AudioPlayerManager;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import schedulers.UiSchedulers;
import study.StudyModel;
import wf.ConsolidationDetailListener;

/**
 * The tradition lessons' consolidation practice, one sentence a page: the lesson's sentences the
 * server lists for its exercise, each shown by its translation (the key words behind the hint) for
 * the learner to say in English. The record button starts and ends a take (the take's time limit
 * ends it too); the speech engine scores it and the sentence shows with its low-scored words marked,
 * its feature words and the next button. The original and the take can be played. After the last
 * sentence the scored ones are posted back and the finish listener hears it.
 */
public class ConsolidationDetailPresenterImpl implements ConsolidationDetailListener {

    /** The practice is over (or had nothing to practise). */
    public interface FinishListener {
        void onConsolidationFinished();
    }

    /** Longest take, ms. */
    private static final long MAX_RECORD_MS = 45_000L;

    private final Activity activity;
    private final ConsolidationDetailView view;
    private final StudyModel model;
    private final String lessonId;
    private final FinishListener finishListener;
    private final SentenceEvaluator evaluator;
    /**
     * Holds the load and upload requests so detach cancels them together; playback fetches use
     * audioSubscription instead, because each new fetch replaces the last.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Ids of the sentences with at least one scored take, kept as strings and each held once
     * however often it was retaken; finish posts them.
     */
    private final List<String> recordedIds = new ArrayList<>();

    /**
     * Empty until start's load returns, so index points at nothing before then.
     */
    private List<Sentence> sentences = Collections.emptyList();
    private int index;
    private boolean recording;
    /**
     * The current page's scored take: null until onResult, and null again after paging or a retry;
     * onPlayRecordClicked needs it.
     */
    private ThizSentence take;
    private Subscription audioSubscription;

    public ConsolidationDetailPresenterImpl(Activity activity, ConsolidationDetailView view, StudyModel model,
                                            String lessonId, FinishListener finishListener) {
        this.activity = activity;
        this.view = view;
        this.model = model;
        this.lessonId = lessonId;
        this.finishListener = finishListener;
        this.evaluator = new SentenceEvaluator(activity);
    }

    /** Loads the lesson and its exercise sentences, then shows the first. */
    public void start() {
        subscriptions.add(ConsolidationSentences.load(model, lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Action1<List<Sentence>>() {
                    @Override
                    public void call(List<Sentence> loaded) {
                        sentences = loaded;
                        // An empty list finishes before the content is attached, and since nothing
                        // was recorded there is no upload.
                        if (sentences.isEmpty()) {
                            finish();
                            return;
                        }
                        view.setContentAttached(true);
                        showSentence(0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A load error shows its message and then finishes, so the finish listener
                        // still hears of it.
                        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }));
    }

    private void showSentence(int position) {
        // Stops any sound of the previous page before index moves on.
        stopAudio();
        index = position;
        take = null;
        Sentence sentence = sentences.get(position);
        ConsolidationDetailView.PageData data = new ConsolidationDetailView.PageData();
        data.content = sentence.content;
        data.translation = sentence.translation;
        data.keywords = ConsolidationSentences.keywords(sentence);
        data.featureWords = ConsolidationSentences.featureWords(sentence);
        // Counts the shown sentence too: of 5 sentences, page 0 shows 5 and the last page shows 1.
        data.remaining = sentences.size() - position;
        view.bindDetail(data);
        view.toggleRecording(true);
        view.showReady();
    }

    @Override
    public void onHintClicked() {
        view.showHint();
    }

    @Override
    public void onQuestionClicked() {
        view.toggleQuestion();
    }

    @Override
    public void onPlayOriginalClicked() {
        // Ignored while a take runs; startTake also stops audio, so playback and a take never
        // overlap here.
        if (recording) {
            return;
        }
        stopAudio();
        // stopAudio has already cancelled the previous fetch; this one is kept so a later
        // stopAudio or detach can cancel it. An empty list plays nothing, and an error only shows
        // a toast.
        audioSubscription = model.fetchSentenceAudio(sentences.get(index), 0, null)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Action1<List<AudioItem>>() {
                    @Override
                    public void call(List<AudioItem> items) {
                        if (!items.isEmpty()) {
                            view.playWords(items, 0, new AudioPlayListener() {
                                @Override
                                public void onFinish(AudioItem item) {
                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** The record button: a take starts, or the running one ends. */
    @Override
    public void onRecordClicked() {
        if (recording) {
            endTake();
        } else {
            startTake();
        }
    }

    /** The take's time is up. */
    @Override
    public void onRecordFinished() {
        // The time limit only ends a running take; a take already ended by a tap is left alone.
        if (recording) {
            endTake();
        }
    }

    private void startTake() {
        final Sentence sentence = sentences.get(index);
        stopAudio();
        // Set before evaluation starts, so a second tap goes to endTake instead of starting
        // another take.
        recording = true;
        view.startRecordingUi();
        view.showTimer(MAX_RECORD_MS);
        // The sentence is captured final so a late result can be matched against the page that is
        // shown when it arrives.
        evaluator.evaluate(new ThizSentence(sentence.id, sentence.content), new SentenceEvaluator.Listener() {
            @Override
            public void onStart(ThizSentence line) {
            }

            @Override
            public void onResult(ThizSentence line, int score) {
                recording = false;
                // Drops a result for a page the learner has left: a take on sentence 2 scored
                // after paging to 3 gives indexOf 2 against index 3. indexOf matches by
                // Sentence.equals and returns the first match.
                if (sentences.indexOf(sentence) != index) {
                    return;
                }
                take = line;
                String id = String.valueOf(sentence.id);
                // Checked before adding, so retaking a sentence does not post its id twice.
                if (!recordedIds.contains(id)) {
                    recordedIds.add(id);
                }
                List<ConsolidationDetailView.ItemRequest> requests = new ArrayList<>();
                if (line.errors != null) {
                    for (ISpeechEngine.ErrorPhrase error : line.errors) {
                        ConsolidationDetailView.ItemRequest request = new ConsolidationDetailView.ItemRequest();
                        request.start = error.getOffset();
                        // Each error phrase becomes a range from its offset to its offset plus its
                        // text length, end exclusive: a three-letter phrase at offset 4 marks 4 to
                        // 7.
                        request.end = error.getOffset() + error.getContent().length();
                        requests.add(request);
                    }
                }
                view.highlightWords(requests);
                view.setHintVisible(false);
            }

            @Override
            public void onError(ThizSentence line, String message) {
                // A failed take puts the page back to ready with no take kept, and the sentence is
                // not added to recordedIds.
                recording = false;
                view.stopRecording();
                view.showReady();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void endTake() {
        // recording is not cleared here; it turns false only when the evaluator reports back
        // through onResult or onError.
        view.showCompleted();
        evaluator.stop();
    }

    @Override
    public void onPlayRecordClicked() {
        // Nothing plays until a scored take with an audio file path exists.
        if (take == null || take.audio == null) {
            return;
        }
        stopAudio();
        // The take plays as one file item from position 0, and the view's playback state is
        // stopped when it finishes.
        view.playWords(Collections.singletonList(new AudioItem(new File(take.audio))), 0, new AudioPlayListener() {
            @Override
            public void onFinish(AudioItem item) {
                view.stopPlayback();
            }
        });
    }

    /** The take's playback ended; the controls stay as they are. */
    @Override
    public void onPlayFinished() {
    }

    /** Record again: the take goes, the sentence waits for a new one. */
    @Override
    public void onReplayClicked() {
        stopAudio();
        take = null;
        view.resetRecord();
        view.showReady();
    }

    @Override
    public void onNextClicked() {
        // The last page's next button finishes instead: with 3 sentences, index 2 gives 2 + 1 ==
        // 3, so finish runs.
        if (index + 1 < sentences.size()) {
            showSentence(index + 1);
        } else {
            finish();
        }
    }

    private void finish() {
        stopAudio();
        // The content is detached before any upload, so the page is closed while the ids are
        // posted.
        view.setContentAttached(false);
        if (recordedIds.isEmpty()) {
            notifyFinished();
            return;
        }
        // A copy of the ids is posted; success and failure both end in notifyFinished, the failure
        // after a toast.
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
                        notifyFinished();
                    }
                }));
    }

    private void notifyFinished() {
        if (finishListener != null) {
            finishListener.onConsolidationFinished();
        }
    }

    /**
     * Cancels a pending audio fetch and stops the shared player, so this one call covers both the
     * original and the take's playback.
     */
    private void stopAudio() {
        if (audioSubscription != null) {
            audioSubscription.unsubscribe();
            audioSubscription = null;
        }
        AudioPlayerManager.of(activity).getPlayer().stop();
    }

    /**
     * After this the presenter can't be reused: a CompositeSubscription that has been unsubscribed
     * immediately unsubscribes anything added to it later.
     */
    public void detach() {
        stopAudio();
        subscriptions.unsubscribe();
        evaluator.release();
        view.release();
    }
}
