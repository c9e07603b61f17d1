/*
 * Builds the playlist once from the lesson's lines and keeps a parallel lineOf list that maps each
 * playlist position back to its line. position is the cursor that showLine, seekTo, the player's
 * finish callback and a 200 ms main-thread ticker all move. Each finish restarts playback from the
 * next item, while the ticker keeps the stage in step with the item the view reports as playing.
 * After the end, position equals the playlist size, so play starts again from the top and the line
 * actions find no current line. Re-recording goes through the shared evaluator and swaps the new
 * take into the playlist at the position recorded.
 */
package com.solvilix.speak.learning.story.result.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solvilix.speak.common.model.Dubber;
import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.common.model.Sentence;
import com.solvilix.speak.learning.common.speech.evaluate.SentenceEvaluator;
import com.solvilix.speak.learning.common.speech.evaluate.StoryExitHelper;
import com.solvilix.speak.learning.common.speech.evaluate.ThizSentence;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import audio.AudioItem;
import audio.AudioPlayListener;
import resultpresenter.StoryResultPresenter;
import resultview.StoryResultView;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import schedulers.UiSchedulers;
import storypresenter.StoryPresenter;
import study.StudyModel;

/**
 * The story's result stage: the finished dialogue played back line by line, the learner's lines
 * in the learner's own takes (the dialogue stage's hand-over) and the others' in their original
 * audio, on the seek bar one step a line. A learner's line can be heard in the original, heard in
 * the take, or recorded and scored again. At the end the complete view offers the analysis and the
 * check-in.
 */
public class StoryResultPresenterImpl implements StoryResultPresenter {

    /** Longest take, ms (as the dialogue stage). */
    private static final long MAX_RECORD_MS = 45_000L;
    /** How often the line playing is looked at, ms. */
    private static final long TICK_MS = 200L;

    private final Activity activity;
    private final StoryResultView view;
    private final StudyModel model;
    private final Lesson lesson;
    private final Dubber role;
    private final StoryPresenter story;
    private final List<Sentence> lines;
    /**
     * Takes by sentence id, seeded from the dialogue stage's hand-over and replaced by record.
     */
    private final Map<Long, ThizSentence> takes = new HashMap<>();

    /** The playback: one item a line with audio, and the line each item is. */
    private final List<AudioItem> playlist = new ArrayList<>();
    private final List<Integer> lineOf = new ArrayList<>();
    /**
     * An index into playlist, not into lines; it equals playlist.size() after the end.
     */
    private int position;
    private boolean playing;
    /**
     * Set by cancelRecord so that a result or error from the stopped evaluation is dropped; each
     * record clears it.
     */
    private boolean cancelled;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper and polls the view's current item, so the stage and seek bar follow
     * what is playing; an item not in the playlist gives -1 and is ignored.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Rescheduling stops once playback is paused or has ended.
            if (!playing) {
                return;
            }
            int at = playlist.indexOf(view.getCurrentItem());
            if (at >= 0 && at != position) {
                position = at;
                showLine(position);
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public StoryResultPresenterImpl(Activity activity, StoryResultView view, StudyModel model, Lesson lesson,
                                    Dubber role, List<ThizSentence> learnerLines, StoryPresenter story) {
        this.activity = activity;
        this.view = view;
        this.model = model;
        this.lesson = lesson;
        this.role = role;
        this.story = story;
        this.lines = lesson.sentences != null ? lesson.sentences : Collections.<Sentence>emptyList();
        if (learnerLines != null) {
            for (ThizSentence take : learnerLines) {
                takes.put(take.id, take);
            }
        }
    }

    /** Shows the stage and plays the dialogue once each line's audio is in. */
    public void start() {
        view.setResultVisible(true);
        view.hideCompleteView();
        view.resetStage();
        view.showPlayButton();
        // concatMap fetches the lines one after another and keeps their order, so toList's i-th
        // item belongs to line i; a line's missing or failed audio arrives as null, not as an
        // error.
        subscriptions.add(Observable.from(lines)
                .concatMap(new Func1<Sentence, Observable<AudioItem>>() {
                    @Override
                    public Observable<AudioItem> call(Sentence sentence) {
                        return audioOf(sentence);
                    }
                })
                .toList()
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Action1<List<AudioItem>>() {
                    @Override
                    public void call(List<AudioItem> items) {
                        playlist.clear();
                        lineOf.clear();
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) != null) {
                                playlist.add(items.get(i));
                                lineOf.add(i);
                            }
                        }
                        // The seek bar gets one step per playable line.
                        view.setMaxProgress(playlist.size());
                        view.setProgress(0);
                        play();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only a toast shows; the playlist stays empty and nothing plays.
                        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /** A learner's line in the learner's take, if there is one; else (and the others' lines) the original. */
    private Observable<AudioItem> audioOf(Sentence sentence) {
        // Only the learner's lines can use a recorded file; the other lines always fetch the
        // original.
        ThizSentence take = isLearnersLine(sentence) ? takes.get(sentence.id) : null;
        if (take != null && take.audio != null) {
            return Observable.just(new AudioItem(new File(take.audio)));
        }
        return model.fetchSentenceAudio(sentence, 0, null)
                .map(new Func1<List<AudioItem>, AudioItem>() {
                    @Override
                    public AudioItem call(List<AudioItem> items) {
                        // Only the first fetched item is used; null means the line has no audio
                        // and leaves it out of the playlist.
                        return items.isEmpty() ? null : items.get(0);
                    }
                })
                .onErrorReturn(new Func1<Throwable, AudioItem>() {
                    @Override
                    public AudioItem call(Throwable throwable) {
                        return null;
                    }
                });
    }

    private boolean isLearnersLine(Sentence sentence) {
        return sentence.dubber != null && role != null && role.id != null && role.id.equals(sentence.dubber.id);
    }

    private Sentence currentLine() {
        // Null before the playlist is built and after the end, when position equals its size; the
        // line actions then do nothing.
        if (position < 0 || position >= lineOf.size()) {
            return null;
        }
        return lines.get(lineOf.get(position));
    }

    private void showLine(int at) {
        // at is a playlist position, turned into a line index through lineOf.
        Sentence sentence = lines.get(lineOf.get(at));
        StoryResultView.StageUpdate update = new StoryResultView.StageUpdate();
        update.isUser = isLearnersLine(sentence);
        update.text = sentence.content;
        view.updateStage(update);
        view.setProgress(at);
    }

    private void playFrom(int at) {
        // Whatever is playing stops before the restart; an empty playlist goes straight to the
        // end.
        view.stopPlaylist();
        if (playlist.isEmpty()) {
            onPlaylistEnd();
            return;
        }
        // Clamped into the playlist: with five items, 7 becomes 4 and -1 becomes 0.
        position = Math.max(0, Math.min(at, playlist.size() - 1));
        playing = true;
        view.hideCompleteView();
        view.showPauseButton();
        showLine(position);
        view.playPlaylist(playlist, position, new AudioPlayListener() {
            @Override
            public void onFinish(AudioItem audioItem) {
                // the list's end, or an item that could not be played: that line counts as ended
                int at = playlist.indexOf(audioItem);
                // A finish that arrives while playing is false (after a pause, the end or detach)
                // is ignored.
                if (!playing) {
                    return;
                }
                // Playback restarts from the following item; the last item, or an item not found
                // in the playlist, ends it.
                if (at >= 0 && at + 1 < playlist.size()) {
                    playFrom(at + 1);
                } else {
                    onPlaylistEnd();
                }
            }
        });
        // Removing the ticker first keeps a single ticker chain when playFrom runs again.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, TICK_MS);
    }

    private void onPlaylistEnd() {
        playing = false;
        handler.removeCallbacks(ticker);
        // A position past the last item makes play start over from 0 and makes currentLine null.
        position = playlist.size();
        view.setProgress(view.getMaxProgress());
        view.showPlayButton();
        view.resetStage();
        view.showCompleteView();
    }

    @Override
    public void play() {
        // Resumes at position, or from the top after the end.
        playFrom(position >= playlist.size() ? 0 : position);
    }

    @Override
    public void pause() {
        playing = false;
        handler.removeCallbacks(ticker);
        view.stopPlaylist();
        view.showPlayButton();
    }

    @Override
    public void seekTo(int progress) {
        if (playlist.isEmpty()) {
            return;
        }
        // While playing, a seek restarts playback there; while paused, it moves the cursor and
        // shows the line, and play later resumes from it.
        int at = Math.max(0, Math.min(progress, playlist.size() - 1));
        if (playing) {
            playFrom(at);
        } else {
            position = at;
            view.hideCompleteView();
            showLine(at);
        }
    }

    @Override
    public void showContent() {
        play();
    }

    @Override
    public void relearn() {
        // Playback and the ticker stop before the story presenter takes over.
        pause();
        story.relearn();
    }

    @Override
    public void goToAnalysis() {
        view.openAnalysis(lesson);
    }

    @Override
    public void goToCheckin() {
        view.openCheckin();
    }

    /** The learner turns to the line shown: the playback stops there. */
    @Override
    public void expandSpeaker() {
        pause();
    }

    @Override
    public void playOriginalSound() {
        final Sentence sentence = currentLine();
        if (sentence == null) {
            return;
        }
        // The playlist stops while the original plays; each way this ends (empty list, finish or
        // error) calls disableUserRecord to undo enableUserRecord.
        view.stopPlaylist();
        view.enableUserRecord();
        subscriptions.add(model.fetchSentenceAudio(sentence, 0, null)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Action1<List<AudioItem>>() {
                    @Override
                    public void call(List<AudioItem> items) {
                        if (items.isEmpty()) {
                            view.disableUserRecord();
                            return;
                        }
                        view.playPlaylist(items, 0, new AudioPlayListener() {
                            @Override
                            public void onFinish(AudioItem audioItem) {
                                view.disableUserRecord();
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.disableUserRecord();
                        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public void stopOriginalSound() {
        view.stopPlaylist();
        view.disableUserRecord();
    }

    @Override
    public void playUserAudio() {
        Sentence sentence = currentLine();
        // Only a take with a file plays; the playlist is stopped first and is not resumed
        // afterwards.
        ThizSentence take = sentence != null ? takes.get(sentence.id) : null;
        if (take == null || take.audio == null) {
            return;
        }
        view.stopPlaylist();
        view.playPlaylist(Collections.singletonList(new AudioItem(new File(take.audio))), 0, new AudioPlayListener() {
            @Override
            public void onFinish(AudioItem audioItem) {
                view.stopUserPlayback();
            }
        });
    }

    @Override
    public void pauseUserAudio() {
        view.stopPlaylist();
        view.stopUserPlayback();
    }

    /** Records the line shown again; the engine's score and the new take replace the line's old ones. */
    @Override
    public void record() {
        // The evaluator is shared through StoryExitHelper; a call while it is evaluating stops
        // that evaluation, so record also acts as stop.
        final SentenceEvaluator evaluator = StoryExitHelper.getInstance(activity).getEvaluator();
        if (evaluator.isEvaluating()) {
            evaluator.stop();
            return;
        }
        final Sentence sentence = currentLine();
        if (sentence == null || !isLearnersLine(sentence)) {
            return;
        }
        // Captured now so the new take replaces the item that was recorded, even if position moves
        // before the result.
        final int at = position;
        view.stopPlaylist();
        cancelled = false;
        view.clearUserText();
        view.seekTo(MAX_RECORD_MS);
        evaluator.evaluate(new ThizSentence(sentence.id, sentence.content), new SentenceEvaluator.Listener() {
            @Override
            public void onStart(ThizSentence take) {
            }

            @Override
            public void onResult(ThizSentence take, int score) {
                view.stopUserRecording();
                if (cancelled) {
                    return;
                }
                // The scored take replaces the old one in takes and is saved through the story
                // presenter; when it has a file, it becomes the line's playlist item for the next
                // playthrough.
                take.score = score;
                takes.put(take.id, take);
                story.saveResults(Collections.singletonList(take));
                if (take.audio != null && at < playlist.size()) {
                    playlist.set(at, new AudioItem(new File(take.audio)));
                }
                view.resetUserRecord();
            }

            @Override
            public void onError(ThizSentence take, String message) {
                view.stopUserRecording();
                if (!cancelled) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void cancelRecord() {
        // Marked before the stop so that a result or error the stop brings is dropped.
        cancelled = true;
        StoryExitHelper.getInstance(activity).getEvaluator().stop();
        view.stopUserRecording();
    }

    public void detach() {
        playing = false;
        handler.removeCallbacks(ticker);
        // clear unsubscribes the pending fetches while keeping the composite usable.
        subscriptions.clear();
        view.stopPlaylist();
        view.release();
        view.setResultVisible(false);
    }
}
