/*
 * Drives the dialogue with an index into the lesson's lines and a lastIndex mark for the furthest
 * line reached. Every move goes through showLine, which first stops any audio. It then either
 * fetches and plays another character's line, whose end calls next, or arms the recorder for the
 * learner's line. Scored takes sit in a map by sentence id: the evaluator's result fills it, retry
 * empties a line, and finish turns the map into the list the finish listener gets. The recording
 * flag blocks navigation and a second start until the evaluator reports, and pause, resume and
 * detach follow the host's lifecycle.
 */
package com.solvilix.speak.learning.story.main.presenter.impl;

import android.app.Activity;
import android.widget.Toast;

import com.solvilix.speak.common.model.Dubber;
import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.common.model.Sentence;
import com.solvilix.speak.learning.common.speech.evaluate.SentenceEvaluator;
import com.solvilix.speak.learning.common.speech.evaluate.ThizSentence;
import com.solvilix.speak.learning.story.main.presenter.contract.StoryMainPresenter;
import com.solvilix.speak.learning.story.main.view.StoryMainView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import audio.AudioItem;
import audio.AudioPlayListener;
import audio.AudioPlayerManager;
import images.ImageUrls;
import rx.Subscription;
import rx.functions.Action1;
import schedulers.UiSchedulers;
import study.StudyModel;

/**
 * The story's dialogue stage: the lesson's lines in turn. A line of another character is played
 * (its audio, the speaker's avatar and the line on the story player) and the stage goes on when it
 * ends; a line of the learner's role waits for the learner to record it, scores the take with the
 * speech engine and goes on. Back and forward move between the lines reached; after the last line
 * the finish listener hears the scores.
 */
public class StoryMainPresenterImpl implements StoryMainPresenter {

    /** The end of the dialogue: each of the learner's lines with its score (-1 if not scored). */
    public interface FinishListener {
        void onDialogueFinished(List<ThizSentence> lines);
    }

    /** Longest take, ms. */
    private static final long MAX_RECORD_MS = 45_000L;

    private final Activity activity;
    private final StoryMainView view;
    private final StudyModel model;
    private final Lesson lesson;
    private final Dubber role;
    private final FinishListener finishListener;
    private final List<Sentence> lines;
    /**
     * Takes by sentence id: one exists only for a learner's line that was scored, and retry
     * removes it again.
     */
    private final Map<Long, ThizSentence> takes = new HashMap<>();

    /**
     * The line shown; lastIndex only grows, and it caps forward navigation.
     */
    private int index;
    private int lastIndex;
    /**
     * True from startRecord until the evaluator reports a result or error, or until pause clears
     * it; stopRecord leaves it set.
     */
    private boolean recording;
    private boolean controllerVisible = true;
    /**
     * Pending download of a played line; stopAudio unsubscribes it so a late download never plays
     * over another line.
     */
    private Subscription audioSubscription;

    public StoryMainPresenterImpl(Activity activity, StoryMainView view, StudyModel model, Lesson lesson,
                                  Dubber role, FinishListener finishListener) {
        this.activity = activity;
        this.view = view;
        this.model = model;
        this.lesson = lesson;
        this.role = role;
        this.finishListener = finishListener;
        // A lesson with no sentences gives an empty list, so start finishes at once and the
        // listener gets an empty list.
        this.lines = lesson.sentences != null ? lesson.sentences : Collections.<Sentence>emptyList();
    }

    public void start() {
        view.toggleLearningView(true);
        view.setControllerVisible(true);
        StoryMainView.StoryData data = new StoryMainView.StoryData();
        data.info = lesson.title != null ? lesson.title.cn : null;
        view.showStoryPlayer(data);
        index = 0;
        lastIndex = 0;
        if (lines.isEmpty()) {
            finish();
        } else {
            showLine(0);
        }
    }

    private boolean isLearnersLine(Sentence sentence) {
        // A line is the learner's only when both ids are present and equal; with no role every
        // line is played and none waits for a take.
        return sentence.dubber != null && role != null && role.id != null && role.id.equals(sentence.dubber.id);
    }

    private void showLine(int position) {
        // Stops the previous line's download and player first, so only this line's audio is heard.
        stopAudio();
        index = position;
        lastIndex = Math.max(lastIndex, position);
        Sentence sentence = lines.get(position);
        StoryMainView.SentenceData data = new StoryMainView.SentenceData();
        data.index = position;
        data.total = lines.size();
        data.lastIndex = lastIndex;
        data.content = sentence.content;
        data.avatar = sentence.dubber != null ? ImageUrls.pickUrl(sentence.dubber.avatarUrls) : null;
        // Every line not of the learner's role is marked flipped.
        data.flipped = !isLearnersLine(sentence);
        view.showSentence(data);
        view.setPreparingVisible(false);
        if (isLearnersLine(sentence)) {
            view.stopSoundWave();
            view.showRetellMode();
            view.resetRecordState();
            ThizSentence take = takes.get(sentence.id);
            // Play is offered only when an earlier take with a file exists, e.g. on coming back to
            // a line already recorded.
            view.setPlayEnabled(take != null && take.audio != null);
            view.setRecordingEnabled(true);
        } else {
            view.showText(sentence.content);
            playLine(sentence, true);
        }
        if (position > 0) {
            view.enableBack();
        } else {
            view.disableBack();
        }
        if (position < lastIndex) {
            view.enableForward();
        } else {
            view.disableForward();
        }
    }

    /** The line's audio (downloaded into the learning cache); when it ends, a played line goes on. */
    private void playLine(final Sentence sentence, final boolean goOn) {
        // The fetched list plays from its first item; an empty list or an error ends the line at
        // once, so a line without audio never stalls the dialogue.
        audioSubscription = model.fetchSentenceAudio(sentence, 0, null)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Action1<List<AudioItem>>() {
                    @Override
                    public void call(List<AudioItem> items) {
                        if (items.isEmpty()) {
                            onLineEnd(sentence, goOn);
                            return;
                        }
                        AudioPlayerManager.of(activity).getPlayer().play(items, 0, new AudioPlayListener() {
                            @Override
                            public void onFinish(AudioItem audioItem) {
                                onLineEnd(sentence, goOn);
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        onLineEnd(sentence, goOn);
                    }
                });
    }

    private void onLineEnd(Sentence sentence, boolean goOn) {
        // Drops an end that arrives after the learner moved to another line; indexOf finds the
        // first equal sentence in the list.
        if (lines.indexOf(sentence) != index) {
            return;
        }
        // goOn is true for a line played by showLine and false for playOriginal's replay, which
        // only pauses.
        if (goOn) {
            view.stopSoundWave();
            next();
        } else {
            view.pausePlayback();
        }
    }

    private void next() {
        if (index + 1 < lines.size()) {
            showLine(index + 1);
        } else {
            finish();
        }
    }

    private void finish() {
        stopAudio();
        view.toggleLearningView(false);
        List<ThizSentence> learnerLines = new ArrayList<>();
        for (Sentence sentence : lines) {
            if (isLearnersLine(sentence)) {
                ThizSentence take = takes.get(sentence.id);
                // Every learner's line appears in lesson order; an unrecorded one gets a fresh
                // ThizSentence built from its id and text.
                learnerLines.add(take != null ? take : new ThizSentence(sentence.id, sentence.content));
            }
        }
        if (finishListener != null) {
            finishListener.onDialogueFinished(learnerLines);
        }
    }

    @Override
    public void onRecordClicked() {
        if (recording || view.isRecognizing()) {
            stopRecord();
        } else {
            startRecord();
        }
    }

    @Override
    public void startRecord() {
        final Sentence sentence = lines.get(index);
        // One take at a time, and only on the learner's own line.
        if (recording || !isLearnersLine(sentence)) {
            return;
        }
        recording = true;
        view.pausePlayback();
        view.setPlayEnabled(false);
        view.startRecording();
        view.startRecordWave();
        // The view runs the evaluation; onStart begins the on-screen timer with the MAX_RECORD_MS
        // limit.
        view.evaluateSentence(new ThizSentence(sentence.id, sentence.content), new SentenceEvaluator.Listener() {
            @Override
            public void onStart(ThizSentence line) {
                view.startRecordingTimer(MAX_RECORD_MS);
            }

            @Override
            public void onResult(ThizSentence line, int score) {
                recording = false;
                view.stopRecordWave();
                view.finishRecording();
                // The engine's ThizSentence becomes the take, replacing any earlier take of the
                // same line.
                takes.put(line.id, line);
                // Moves on only if the scored line is still the one shown.
                if (lines.indexOf(sentence) == index) {
                    next();
                }
            }

            @Override
            public void onError(ThizSentence line, String message) {
                // On error the line stays put and recording is armed again, so the learner can try
                // once more.
                recording = false;
                view.stopRecordWave();
                view.finishRecording();
                view.resetRecordState();
                view.setRecordingEnabled(true);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void stopRecord() {
        if (!recording) {
            return;
        }
        // Only asks the view to stop; the recording flag is cleared when the evaluator reports.
        view.stopRecording();
        view.stopSpeechRecognition();
    }

    /** The learner's take of the current line. */
    @Override
    public void playRecord() {
        ThizSentence take = takes.get(lines.get(index).id);
        if (take == null || take.audio == null) {
            return;
        }
        stopAudio();
        view.setPlayingState(true);
        // The take's file plays through the shared player, and setPlayingState returns to false
        // when it ends.
        AudioPlayerManager.of(activity).getPlayer().play(Collections.singletonList(new AudioItem(new File(take.audio))), 0,
                new AudioPlayListener() {
                    @Override
                    public void onFinish(AudioItem audioItem) {
                        view.setPlayingState(false);
                        view.pausePlayback();
                    }
                });
        view.setRecordingTime(take.durationMs);
    }

    @Override
    public void playOriginal() {
        if (recording) {
            return;
        }
        stopAudio();
        // With goOn false, the end of the original pauses playback instead of moving on.
        playLine(lines.get(index), false);
    }

    @Override
    public void retry() {
        stopAudio();
        // Without the take, play is disabled and finish reports the line as unrecorded.
        takes.remove(lines.get(index).id);
        view.setPlayEnabled(false);
        view.setRecordingEnabled(true);
    }

    @Override
    public void onControllerClicked() {
        controllerVisible = !controllerVisible;
        view.setControllerVisible(controllerVisible);
    }

    @Override
    public void onPreviousClicked() {
        if (!recording && index > 0) {
            showLine(index - 1);
        }
    }

    @Override
    public void onNextClicked() {
        if (!recording && index < lastIndex) {
            showLine(index + 1);
        }
    }

    private void stopAudio() {
        if (audioSubscription != null) {
            audioSubscription.unsubscribe();
            audioSubscription = null;
        }
        // The shared player stops even when no download is pending, which halts a take or an
        // original already playing.
        AudioPlayerManager.of(activity).getPlayer().stop();
    }

    public void pause() {
        stopAudio();
        // A take in progress is abandoned: the flag is cleared here rather than by the evaluator,
        // and the view's recognition and record controls are reset.
        if (recording) {
            recording = false;
            view.stopSpeechRecognition();
            view.finishRecording();
            view.resetRecordState();
        }
    }

    /** After a pause the current line starts again. */
    public void resume() {
        if (!lines.isEmpty()) {
            // showLine replays another character's line from its start, or re-arms the recorder on
            // the learner's line.
            showLine(index);
        }
    }

    public void detach() {
        // Detaching does only what pause does.
        pause();
    }
}
