/*
 * Ties the preview screen to the bus. start registers the presenter so the onEventMainThread
 * handlers below receive posted events and then loads; destroy undoes both. The loaded lesson
 * becomes display items plus a parallel audioUrls list whose indexes match the seek bar's steps.
 * Playback shares three fields: player holds the one live MediaPlayer, current the sentence it
 * plays, and single whether one item plays alone. play and next call each other until the lesson
 * or item ends, and stopAudio releases the player and resets the view.
 */
package com.solvilix.speak.course.thiz.presenter;

import android.content.Context;
import android.media.MediaPlayer;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.speak.common.model.Course;
import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.common.model.Sentence;
import com.solvilix.speak.course.thiz.view.IContentPreviewView;

import java.util.ArrayList;
import java.util.List;

import api.SpeakApi;
import event.bus.BusUtils;
import previewevent.AddCourseEvent;
import previewevent.FinishEvent;
import previewevent.HandleFailureEvent;
import previewevent.PlaySoundEvent;
import previewevent.StopSoundEvent;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import soundevent.SeekEvent;

/**
 * The lesson preview's presenter (ContentPreviewActivity): loads the course and the lesson, shows the
 * lesson's sentences (a conversation course, type 1, as cards with the speakers' avatars, mode 4; any
 * other as one text, mode 1), plays the sentences' audio in turn with the seek bar at the sentence
 * playing (or one item's alone), and starts the review once the user is signed in and has the course,
 * offering to add it otherwise.
 */
public class ContentPreviewPresenter {

    private static final int CONVERSATION = 1;

    private final Context context;
    private final IContentPreviewView view;
    private final String courseId;
    private final String lessonId;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /** Each sentence's audio, null where it has none; the seek bar counts these. */
    private final List<String> audioUrls = new ArrayList<>();
    private Course course;
    private MediaPlayer player;
    private int current = -1;
    /** The item played alone, or -1 while the lesson plays in turn. */
    private int single = -1;

    public ContentPreviewPresenter(Context context, IContentPreviewView view, String courseId, String lessonId) {
        this.context = context;
        this.view = view;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public void start() {
        BusUtils.register(this);
        load();
    }

    public void pause() {
        stopAudio();
    }

    /**
     * Playback stops before unregistering so no later event restarts it. Unsubscribing cancels an
     * unfinished load or add, so its handler does not reach the released view.
     */
    public void destroy() {
        stopAudio();
        BusUtils.unregister(this);
        subscriptions.unsubscribe();
        view.release();
    }

    private void load() {
        view.showIndicator();
        SpeakApi api = SpeakApi.getInstance(context);
        // zip pairs the two requests and emits once both have answered. The pair travels as an
        // Object[] whose slot 0 is the course and slot 1 the lesson, cast back by index below.
        subscriptions.add(Observable.zip(api.fetchCourse(courseId), api.fetchLesson(lessonId), (c, l) -> new Object[]{c, l})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<Object[]>() {
                    @Override
                    public void onSuccess(Object[] result) {
                        view.hideIndicator();
                        course = (Course) result[0];
                        show((Lesson) result[1]);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        view.showFailureIndicator();
                    }
                }));
    }

    private void show(Lesson lesson) {
        List<IContentPreviewView.Data> data = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        audioUrls.clear();
        // Every sentence adds one display item and one audioUrls entry, null included, so item i
        // and seek step i stay the same sentence. Only the text skips null content, joining the
        // rest with single spaces: "Hi." and "Bye." give "Hi. Bye.".
        if (lesson.sentences != null) {
            for (Sentence sentence : lesson.sentences) {
                IContentPreviewView.Data item = new IContentPreviewView.Data();
                item.content = sentence.content;
                if (sentence.dubber != null && sentence.dubber.avatarUrls != null && !sentence.dubber.avatarUrls.isEmpty()) {
                    item.avatarUrl = sentence.dubber.avatarUrls.get(0);
                }
                data.add(item);
                if (sentence.content != null) {
                    text.append(text.length() == 0 ? "" : " ").append(sentence.content);
                }
                audioUrls.add(sentence.audioAddresses == null || sentence.audioAddresses.isEmpty()
                        ? null : sentence.audioAddresses.get(0));
            }
        }
        view.showContent(data, course.courseType == CONVERSATION ? 4 : 1, text.toString());
        view.setMax(audioUrls.size());
        view.setProgress(0);
    }

    public void onEventMainThread(PlaySoundEvent event) {
        // stopAudio runs while single still holds the previous item, so that item's icon is reset
        // before single takes the new index.
        stopAudio();
        single = event.getIndex();
        if (single >= 0) {
            view.startSoundIcon(single);
            play(single);
        } else {
            view.startPlaying();
            // A negative index plays the lesson from the seek bar's step, and a bar at its end
            // restarts. With 3 sentences, progress 3 (set when the lesson finished) starts again
            // at 0.
            play(view.getProgress() >= audioUrls.size() ? 0 : view.getProgress());
        }
    }

    public void onEventMainThread(StopSoundEvent event) {
        stopAudio();
    }

    public void onEventMainThread(SeekEvent event) {
        // A drag while the lesson plays goes on from the sentence dragged to.
        if (player != null && single < 0) {
            stopPlayer();
            play(Math.min(event.progress, audioUrls.size() - 1));
        }
    }

    public void onEventMainThread(FinishEvent event) {
        if (course == null) {
            return;
        }
        if (!UserUtils.isLoggedIn(context)) {
            view.openLogin();
        } else if (!course.isPurchased()) {
            view.showNotAddedDialog();
        } else {
            stopAudio();
            view.openReview(lessonId, course.courseType, courseId);
        }
    }

    public void onEventMainThread(AddCourseEvent event) {
        subscriptions.add(SpeakApi.getInstance(context).purchaseCourse(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        course.progress = 0;
                        onEventMainThread(new FinishEvent());
                    }

                    @Override
                    public void onFailure(RespException error) {
                        view.showToast(error.getMessage());
                    }
                }));
    }

    public void onEventMainThread(HandleFailureEvent event) {
        load();
    }

    /** Plays the sentence at index; the lesson then goes on to the next, an item played alone stops. */
    private void play(int index) {
        current = index;
        // Playing one item alone leaves the seek bar where it was.
        if (single < 0) {
            view.setProgress(index);
        }
        String url = index >= 0 && index < audioUrls.size() ? audioUrls.get(index) : null;
        // A sentence without audio, or an index outside the list, goes straight to next, which
        // moves on or ends.
        if (url == null) {
            next();
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> next());
        // A sentence that cannot be played is passed over as if it had ended.
        player.setOnErrorListener((mp, what, extra) -> {
            next();
            // Returning true marks the error handled, so Android does not also call the completion
            // listener and next does not run twice.
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            next();
        }
    }

    private void next() {
        // The old player is released before the next one is made. Lesson mode moves on while
        // sentences remain. Otherwise the lesson's bar is set to its last step and stopAudio
        // resets the view, while an item played alone simply stops.
        stopPlayer();
        if (single < 0 && current + 1 < audioUrls.size()) {
            play(current + 1);
        } else {
            if (single < 0) {
                view.setProgress(audioUrls.size());
            }
            stopAudio();
        }
    }

    private void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void stopAudio() {
        stopPlayer();
        if (single >= 0) {
            view.resetSoundIcon(single);
        } else {
            view.stopPlaying();
        }
        // single returns to -1 only after its icon is reset, so the next sound event starts from
        // lesson mode.
        single = -1;
    }
}
