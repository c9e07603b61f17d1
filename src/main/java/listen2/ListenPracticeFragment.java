/*
 * Runs a listening-practice session for one lesson: it loads the lesson's training sentences,
 * plays each sentence a set number of times, records whether the user completed or skipped it,
 * uploads that progress and moves on. Sentence audio comes from a per-sentence URL, or, when the
 * first sentence has none, from the lesson-wide file, which is seeked to each sentence's start and
 * stopped once playback passes its end. Finished playbacks reach onSentenceEnd from the
 * AudioPlayer listener, which then either schedules a replay through TickTimer or advances through
 * submitProgress. isLoading blocks any advance while an upload or its 800 ms delay is pending.
 * Subclasses supply the layout, mode and view hooks, and a PracticeListener must be set with
 * setPracticeView before sentences load, because the load and setting callbacks call it directly.
 */
package listen2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.common.FragmentState;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.guideview.GuideBuilder;
import com.solvilix.speak.common.model.ExtensiveTrainProgress;
import com.solvilix.speak.common.model.SentenceTrain;
import com.solvilix.speak.common.model.TrainSentences;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.model.UserSetting;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.practice.Mode;
import com.solvilix.speak.learning.extensive.practice.PlayTimes;
import com.solvilix.speak.learning.extensive.practice.Rate;
import com.solvilix.speak.learning.extensive.practice.Setting;
import com.solvilix.speak.learning.extensive.practice.SpeedRate;
import com.solvilix.speak.learning.extensive.practice.activity.ListenPracticeProgressActivity;
import com.solvilix.speak.misc.cview.EasyDialog;
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper;
import com.trello.rxlifecycle.android.FragmentEvent;

import tracking.EventBuilder;
import tracking.EventTracker;
import audio.AudioRequest;
import audioplayer.AudioPlayer;
import ui.guide.GuideImageItem;
import eq.Md5Util;
import listen.ListenPracticeFeedbackDialog;
import listen.ListenPracticeSettingDialog;
import app.listening.ListenPrefs;
import practice2.PracticeLimits;
import practice2.PracticePrefs;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import sound.SoundPlayer;
import timer.TickTimer;
import app.listen.tracking.ListenTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;

/**
 * Core logic of listening practice.
 * The practice view implements {@link PracticeListener}
 * and is set to this fragment by {@link #setPracticeView(PracticeListener)}.
 */
public abstract class ListenPracticeFragment extends SpeakFragment implements Setting.SettingListener, ListenPracticeSettingDialog.SettingListener, TickTimer.TickListener {

    /**
     * Parses sentence start and end times such as 00:01:02,500; with the zone fixed to GMT and the
     * epoch date prefixed, the parsed millis equal the offset into the audio, here 62500.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.US);
    static {
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Parallel size tables indexed by the stored subtitle-size position, so that preference must
     * be 0 to 4; title and subtitle sizes grow together by 1sp per step.
     */
    protected static final float[] titleTextSizes = {17f, 18f, 19f, 20f, 21f};
    protected static final float[] subTextSizes = {13f, 14f, 15f, 16f, 17f};

    protected WordDialogHelper wordDialog;
    protected View listenPanel;
    private EasyDialog progressDialog;
    private ImageView likeButton;
    /**
     * Receives progress, mode, play-state and finish calls; must be set before sentences load or
     * settings change.
     */
    private PracticeListener practiceView;
    private ListenPracticeSettingDialog settingDialog;

    /**
     * Created in onCreateView and released in onDestroyView; plays either per-sentence clips or
     * the whole lesson file, as hasAudio decides.
     */
    private AudioPlayer audioPlayer;
    /**
     * Plays only the correct and skip feedback clips, so they don't disturb the sentence audio
     * position.
     */
    private SoundPlayer soundPlayer;
    /**
     * Pending 2-second delay before a repeat play; null when none is scheduled, and cancelTimer
     * relies on that.
     */
    private TickTimer countDownTimer;

    protected Lesson lesson;
    protected Setting setting;
    /**
     * Server list for the current mode, replaced on each load; currentSentence is the entry at
     * sentenceIndex, or the last one bound once the index runs past the end.
     */
    private List<SentenceTrain> sentences;
    protected SentenceTrain currentSentence;

    /** sentence index from 0 */
    private int sentenceIndex;
    /**
     * Bounds of the current sentence inside the lesson-wide audio, in ms from its start; the seek
     * and end checks use them only when sentences have no audio of their own.
     */
    private long startTimeMs;
    private long endTimeMs;
    private int sentenceCount;
    /**
     * Number of sentences a non-VIP user may reach, derived from sentenceCount by PracticeLimits
     * on each load.
     */
    private int groupCount;
    /**
     * Counts playbacks started for the current sentence and is shown through setProgressValue.
     */
    private int repeatCount;
    /**
     * Counts playbacks finished for the current sentence; onSentenceEnd compares it with
     * setting.playTimes to choose between replaying and moving on.
     */
    private int playCount;

    /**
     * True when the first sentence has its own audio URL; that one sentence chooses the listener
     * and playback path for the whole list.
     */
    private boolean hasAudio;
    private boolean isVip;
    /**
     * Set by markDone when the user completed the sentence and cleared by resetPlayback; picks the
     * correct or skip feedback and gates auto-next.
     */
    private boolean isPracticeDone;
    /**
     * True once the progress upload for the current sentence succeeded, so the next advance just
     * moves on without uploading again.
     */
    private boolean hasProgress;
    /**
     * True from the start of the 800 ms submit delay until the upload returns; every advancing
     * path returns early while it is set.
     */
    private boolean isLoading;
    private boolean isPaused;
    /**
     * Holds the forcePlay flag of the last playSentence call; resumeAudio preloads audio when it
     * is set.
     */
    private boolean isAutoPlay = false;

    /**
     * Guides still to show; showGuide takes one per dismissal.
     */
    private final LinkedList<GuideImageItem> guideQueue = new LinkedList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments nothing is set up and no sentences are loaded.
        if (args == null) {
            return;
        }

        lesson = args.getParcelable("extra_lesson");
        wordDialog = new WordDialogHelper(getActivity(), getDialogType());
        wordDialog.setDefaultText(lesson.id);
        // Saved progress becomes the starting index; it is clamped against the free limit and the
        // list size once sentences arrive.
        sentenceIndex = args.getInt("extra_train_progress", 0);
        setting = (Setting) args.getSerializable("extra_setting");
        isVip = args.getBoolean("extra_is_vip");

        // Counters and flags are reset and the subclass gets the setting before the load, so the
        // first playSentence starts from a clean state.
        resetPlayback();
        applySetting(setting);

        loadTrainSentences();

        // onCreateView binds the panel only when lesson is already known, as on a recreated view;
        // on first creation lesson arrives here, so the binding is repeated.
        if (listenPanel != null && lesson != null) {
            bindLessonInfo(listenPanel, lesson);
        }
    }

    /**
     * Returns true when the back press was used to close the word dialog, so the host should not
     * handle it further.
     */
    public boolean onBackPressed() {
        if (wordDialog != null && wordDialog.isShowing()) {
            dismissWordDialog();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        int textSizePos = ListenPrefs.getExtensiveReviewSubtitleSizePos(getContext());
        // The stored position picks matching entries from both size tables.
        setupSizes(view, titleTextSizes[textSizePos], subTextSizes[textSizePos]);

        // A failed load offers a retry, which reloads the sentences for the current lesson and
        // mode.
        getProgressIndicator().setOnHandleFailureListener(this::retryLoad);

        // Non-cancelable, undimmed dialog shown during setting and progress uploads; showProgress
        // and dismissProgress need it, so they work only after this view is created.
        progressDialog = new EasyDialog.Builder(getActivity())
                .setLayout(R.layout.dialog_grammy_progress)
                .setWidth(getResources().getDimension(R.dimen.width38))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setDimAmount(0.0f)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .build();
        audioPlayer = new AudioPlayer(getActivity());
        soundPlayer = new SoundPlayer(getActivity());

        likeButton = (ImageView) view.findViewById(R.id.cb_like);
        listenPanel = view.findViewById(R.id.container_listen_panel);

        // The like button and lesson panel are optional in subclass layouts, so both are
        // null-checked.
        if (likeButton != null) {
            likeButton.setOnClickListener(this::onLikeClick);
        }

        if (listenPanel != null && lesson != null) {
            bindLessonInfo(listenPanel, lesson);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Players are released and the timer cancelled before the view goes, so no pending replay
        // fires after it.
        audioPlayer.release();
        soundPlayer.release();
        cancelTimer();
        dismissWordDialog();
        dismissProgress();
        super.onDestroyView();
    }

    /**
     * TickTimer callback that fires when the 2-second delay set by onSentenceEnd elapses, starting
     * the next repeat.
     */
    @Override
    public void onFinish() {
        //播放原声
        playCurrentSentence();
    }

    @Override
    public void onTick(long millis) {
    }

    @Override
    public void onPause() {
        // Cancelling the timer keeps a pending replay from starting while the fragment is in the
        // background.
        cancelTimer();
        pauseAll();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Refreshes VIP status on every resume, which also switches the practice view's auto-play.
        loadUserProfile();
        super.onResume();
    }

    protected boolean isBeyondFreeLimit(int sentenceIndex) {
        // VIP users are never limited; otherwise with groupCount 5, indices 0 to 4 pass and index
        // 5 is beyond the limit.
        return !isVip && sentenceIndex >= groupCount;
    }

    protected void resetPlayback() {
        // Runs before every sentence change; it zeroes both counters, which pushes 0 to
        // onPlayCountChanged and setProgressValue, hides the result icon and then calls the
        // onPracticeReset hook.
        cancelTimer();
        isPracticeDone = false;
        hasProgress = false;
        isPaused = false;
        resetPlayCount();
        resetRepeatCount();
        getResultIcon().setVisibility(View.INVISIBLE);
        onPracticeReset();
    }

    private void playCurrentSentence() {
        // Without a bound sentence there is nothing to play.
        if (currentSentence == null) {
            return;
        }

        // With no per-sentence audio, the lesson file loaded by setupAudio is rewound to the
        // sentence start and resumed; its end is caught in the onSeek listener.
        if (TextUtils.isEmpty(currentSentence.audio)){
            audioPlayer.seekTo(startTimeMs);
            audioPlayer.resume();
        } else {
            // The cache file name is the MD5 of the default path for audioKey, so repeat plays of
            // one sentence reuse the same cache file.
            String path = AudioUtils.getDefaultWordAudioPath(currentSentence.audioKey);
            String parentDir = StorageUtils.getPublicDir(1);
            AudioRequest request = new AudioRequest.AudioRequestBuilder()
                    .url(currentSentence.audio)
                    .cacheFile(parentDir, Md5Util.md5(path))
                    .build();
            audioPlayer.play(request);
            // Speed is applied after play starts and only on this per-sentence path; lesson-wide
            // audio keeps the player's current speed.
            applySpeedRate();
        }
        // Each start, including repeats, raises repeatCount by one and shows it.
        updateRepeatCount();
    }

    /**
     * Same audio selection as playCurrentSentence, but without applying speed or counting a
     * repeat.
     */
    private void preloadSentenceAudio() {
        if (currentSentence == null) {
            return;
        }
        if (TextUtils.isEmpty(currentSentence.audio)){
            audioPlayer.seekTo(startTimeMs);
            audioPlayer.resume();
        } else {
            String path = AudioUtils.getDefaultWordAudioPath(currentSentence.audioKey);
            String parentDir = StorageUtils.getPublicDir(1);
            AudioRequest request = new AudioRequest.AudioRequestBuilder()
                    .url(currentSentence.audio)
                    .cacheFile(parentDir, Md5Util.md5(path))
                    .build();
            audioPlayer.play(request);
        }
    }

    private void applySpeedRate() {
        // Maps each speed constant to the player rate it carries; any other constant leaves the
        // speed unchanged.
        switch (setting.speedRate) {
            case SPEED50:
                audioPlayer.setSpeed(SpeedRate.SPEED50.rate);
                break;
            case SPEED80:
                audioPlayer.setSpeed(SpeedRate.SPEED80.rate);
                break;
            case SPEED100:
                audioPlayer.setSpeed(SpeedRate.SPEED100.rate);
                break;
            case SPEED120:
                audioPlayer.setSpeed(SpeedRate.SPEED120.rate);
                break;
            case SPEED150:
                audioPlayer.setSpeed(SpeedRate.SPEED150.rate);
                break;
            default:
                break;
        }
    }

    /**
     * Subclasses call this when the user completes the sentence; it flips the feedback sound,
     * result icon, auto-next check and the next-advance path to their completed forms.
     */
    protected final void markDone() {
        isPracticeDone = true;
    }

    private void playFeedbackSound() {
        // Plays only when the user enabled the sound preference; the clip depends on whether the
        // sentence was completed or skipped.
        if (PracticePrefs.isListenDisplayAudio(getContext())) {
            AudioRequest request = isPracticeDone ?
                    new AudioRequest.AudioRequestBuilder().asset("listen/grammy_correct.mp3").build() :
                    new AudioRequest.AudioRequestBuilder().asset("listen/grammy_skip.mp3").build();
            soundPlayer.play(request);
        }
    }

    private void updateSetting(final Mode newMode, final Rate newRate) {
        // This local UserSetting shadows the setting field, so the callback below reaches the
        // field through ListenPracticeFragment.this.
        UserSetting setting = new UserSetting();
        setting.mode = newMode.mode;
        setting.spellRate = newRate.rate;

        // The modal progress dialog covers the upload and is dismissed on success and on failure.
        showProgress();
        ExtensiveService.getInstance(getContext())
                .uploadTrainSetting(setting)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(SBRespController.create(getContext(), new SBRespHandler<UserSetting>() {
                    @Override
                    public void onSuccess(UserSetting setting) {
                        dismissProgress();
                        // With the mode unchanged, the new rate is stored, handed to the subclass
                        // and the sentences are reloaded for the same mode.
                        if (ListenPracticeFragment.this.setting.mode == newMode) {
                            /* update rate when no need reload */
                            ListenPracticeFragment.this.setting.rate = newRate;
                            ListenPracticeFragment.this.applySetting(ListenPracticeFragment.this.setting);
                            loadTrainSentences();
                        } else {
                            // With a new mode, the mode and rate are stored and the practice view
                            // is told to switch; no sentences are reloaded here.
                            ListenPracticeFragment.this.setting.mode = newMode;
                            ListenPracticeFragment.this.setting.rate = newRate;
                            practiceView.setMode(newMode);
                        }
                        practiceView.applySetting(ListenPracticeFragment.this.setting);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissProgress();
                        if (e != null) {
                            showToastText(e.getMessage());
                        }
                    }
                }));
    }

    protected final void resumeAudio() {
        // Cancelling first keeps a pending timed replay from starting on top of this one.
        cancelTimer();
        // Set when the last playSentence call had forcePlay, as after moving to the previous
        // sentence; the audio is then preloaded before the play-state check.
        if (isAutoPlay) {
            isAutoPlay = true;
            preloadSentenceAudio();
        }
        //如果是继续播放
        if(audioPlayer.isPlaying()){
            // A player still in the playing state is resumed in place; otherwise the sentence
            // starts over, which counts as a new repeat.
            audioPlayer.resume();
        }else {
            playCurrentSentence();
        }
    }

    protected final void pauseAudio() {
        audioPlayer.pause();
    }

    protected final void pauseAll() {
        audioPlayer.pause();
        soundPlayer.pause();
    }

    private void incrementPlayCount() {
        // Pre-increment hands the hook the new value: after the first finished playback it
        // receives 1.
        onPlayCountChanged(++playCount);
    }

    private void resetPlayCount() {
        playCount = 0;
        onPlayCountChanged(playCount);
    }

    private int getPlayCount() {
        return playCount;
    }

    private void resetRepeatCount() {
        // Zeroes the started-playback count and shows 0.
        repeatCount = 0;
        setProgressValue(repeatCount);
    }

    private void updateRepeatCount() {
        setProgressValue(++repeatCount);
    }

    private void cancelTimer() {
        // Exceptions from cancel are swallowed; the field is nulled so a later call does nothing.
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
            //ignored
        }
    }

    /**
     * Skip path, taken when the user advances without completing: the skipped icon and skip sound
     * are shown, and isLoading blocks further advances until the upload returns.
     */
    private void startTraining() {
        onPreparePractice();
        updateResultIcon();
        playFeedbackSound();
        isLoading = true;
        // The 800 ms delay on the result icon's handler lets the icon and sound show before
        // progress is submitted and the next sentence plays.
        getResultIcon().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips submit mode 0 and always continue to the next sentence.
                submitProgress(0, true);
            }
        }, 800);
    }

    private void setupAudio() {
        // Per-sentence clips report their end through onFinish; a finished clip counts as a
        // completed play, then onSentenceEnd decides the next step and onSeekDone lets the
        // subclass react.
        if (hasAudio) {
            audioPlayer.setListener(new AudioPlayer.PlayerListener() {
                @Override
                public void onError() {
                    isPaused = false;
                }

                @Override
                public void onStart() {
                    onStartAudio();
                    isPaused = false;
                }

                @Override
                public void onPause() {
                    onPauseAudio();
                    isPaused = true;
                }

                @Override
                public void onFinish() {
                    onSentenceCompleted();
                    onSentenceEnd();
                    isPaused = false;
                    onSeekDone();
                }

                @Override
                public void onSeek(long seekTime, long fileTime) {
                }
            });
        } else {
            // The lesson-wide file never finishes per sentence, so the end of each sentence is
            // detected from seek positions instead.
            audioPlayer.setListener(new AudioPlayer.PlayerListener() {
                @Override
                public void onError() {
                }

                @Override
                public void onStart() {
                    onStartAudio();
                    isPaused = false;
                }

                @Override
                public void onPause() {
                    onPauseAudio();
                    isPaused = true;
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSeek(long seekTime, long fileTime) {
                    //Mp3 audio maybe has bias when seek,
                    if (seekTime > endTimeMs) {
                        // Rewinding right after pausing leaves the file at the sentence start for
                        // a replay; the sentence then counts as finished just as on the
                        // per-sentence path.
                        audioPlayer.pause();
                        audioPlayer.seekTo(startTimeMs);
                        onSentenceCompleted();
                        onSentenceEnd();
                        isPaused = false;
                    }
                }
            });
            // The cache key combines the lesson id with a fixed suffix, so every visit to the same
            // lesson shares one cached file.
            String key = String.format("extensive-lesson-%s-v1", lesson.id);
            String path = AudioUtils.getDefaultWordAudioPath(key);
            String parentDir = StorageUtils.getPublicDir(1);
            AudioRequest request = new AudioRequest.AudioRequestBuilder()
                    .url(lesson.res)
                    .cacheFile(parentDir, Md5Util.md5(path))
                    .build();
            // Starting and pausing at once loads the lesson file without sound; later sentences
            // just seek and resume.
            audioPlayer.play(request);
            audioPlayer.pause();
        }
    }

    /**
     * Advance path for modes other than the one where advanceWhenPlayed is used; ignored while an
     * upload or its delay is pending.
     */
    protected void playNextOrRepeat() {
        if (isLoading) {
            return;
        }

        // The free limit is checked on the next index before anything plays, so the practice view
        // can end the session instead.
        if (isBeyondFreeLimit(sentenceIndex + 1)) {
            practiceView.onFinish();
            return;
        }

        pauseAll();
        // Progress already uploaded moves straight on; a completed but unsent sentence is
        // submitted again with the subclass mode; otherwise the sentence is treated as skipped.
        if (hasProgress) {
            playNextSentence();
        } else if (isPracticeDone) {
            // 练习完毕但未提交进度，重新提交一遍
            submitProgress(getMode().mode, true);
        } else {
            startTraining();
        }
    }

    private void playPrevious() {
        // forcePlay is true, so the previous sentence is bound and shown but not started.
        playSentence(sentenceIndex - 1, true, false);
    }

    private void playNextSentence() {
        // Neither flag is set, so the next sentence starts playing at once.
        playSentence(sentenceIndex + 1, false, false);
    }

    /**
     * A null or unparsable time gives 0, which is the start of the audio.
     */
    private long parseTimeMs(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return timeFormat.parse(String.format("1970-01-01 %s", str)).getTime();
        } catch (Exception e) {
            // ignored
        }
        return 0;
    }

    /**
     * play sentence by index
     */
    private void playSentence(int index, boolean forcePlay, boolean isPlaying) {
        // forcePlay binds the sentence without starting it; isPlaying hands the start to the
        // subclass's onAutoPlay instead.
        isAutoPlay = forcePlay;

        // Before the first sentence the call is ignored and the current sentence stays as it is.
        if (isIndexNegative(index)) {
            return;
        }

        if (isBeyondFreeLimit(index)) {
            practiceView.onFinish();
            return;
        }

        // Past the end, playback stops and progress shows count of count; sentenceIndex still
        // takes the index so isAtLastSentence turns true.
        if (index >= sentenceCount) {
            resetPlayback();
            pauseAll();
            sentenceIndex = index;
            practiceView.updateProgress(sentenceCount, sentenceCount);
            practiceView.setPlaying(isPlaying);
        } else {
            resetPlayback();
            sentenceIndex = index;
            currentSentence = sentences.get(index);
            startTimeMs = parseTimeMs(currentSentence.start);
            endTimeMs = parseTimeMs(currentSentence.end);
            // Progress is 1-based: index 2 of 10 sentences shows 3 of 10.
            practiceView.updateProgress(sentenceIndex + 1, sentenceCount);
            bindSentence(currentSentence, forcePlay, isPlaying);

            if (likeButton != null) {
                likeButton.setImageResource(currentSentence.like ? R.drawable.icon_listen_practice_sentence_like : R.drawable.icon_listen_practice_sentence_unlike);
            }

            // isPlaying wins over forcePlay; with forcePlay alone the sentence waits for
            // resumeAudio.
            if (isPlaying) {
                onAutoPlay();
            } else if (!forcePlay) {
                playCurrentSentence();
            }
        }
    }

    protected final void restartPrevious() {
        // Pausing first keeps the old sentence from playing over the newly bound one.
        pauseAll();
        playPrevious();
    }

    private boolean isIndexNegative(int index) {
        //列表头
        if(index < 0){
            return true;
        }else {
            return false;
        }
    }

    private void retryLoad() {
        // Retry reuses the same load, which also sets up the audio listener again.
        loadTrainSentences();
    }

    private void loadTrainSentences() {
        // The request is tied to the view's lifetime, so a response arriving after onDestroyView
        // is dropped.
        getProgressIndicator().showIndicator();
        ExtensiveService.getInstance(getContext())
                .getSentenceTrains(lesson.id, setting.mode.mode)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(SBRespController.create(getContext(), new SBRespHandler<TrainSentences>() {
                    @Override
                    public void onSuccess(TrainSentences trainSentences) {
                        getProgressIndicator().hideIndicator();
                        sentences = trainSentences.objects;
                        sentenceCount = sentences.size();
                        // Recomputed on each load, so a mode change can change how many sentences
                        // are free.
                        groupCount = PracticeLimits.calcSuggestedTimes(sentenceCount);
                        // The first sentence alone decides the audio source for the whole list,
                        // after which setupAudio installs the matching listener.
                        hasAudio = !TextUtils.isEmpty(sentences.get(0).audio);
                        setupAudio();

                        // Saved progress past the free limit ends the session view and moves to
                        // the last free sentence; for a VIP with 10 sentences and saved index 12,
                        // the second branch clamps it to 9 and marks the view playing.
                        if (isBeyondFreeLimit(sentenceIndex) && groupCount - 1 > 0) {
                            practiceView.onFinish();
                            sentenceIndex = groupCount - 1;
                        } else if (sentenceIndex >= sentenceCount) {
                            sentenceIndex = sentenceCount - 1;
                            practiceView.setPlaying(true);
                        }
                        // isPlaying is true, so the first sentence starts through the subclass's
                        // onAutoPlay rather than immediately.
                        playSentence(sentenceIndex, false, true);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        getProgressIndicator().hideIndicator();
                        if (e != null) {
                            showToastText(e.getMessage());
                        }
                    }
                }));
    }

    private void loadUserProfile() {
        ListenService.getInstance(getContext())
                .fetchUserProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(SBRespController.create(getContext(), new SBRespHandler<UserProfile>() {
                    @Override
                    public void onSuccess(UserProfile userProfile) {
                        // A null profile counts as non-VIP, and auto-play is offered only to VIP
                        // users.
                        isVip = userProfile != null && userProfile.isVip();
                        practiceView.setAutoPlay(isVip);
                    }
                }));
    }

    /**
     * 提交完一个句子, 播放下一个句子
     */
    private void submitProgress(int mode, final boolean continueNext) {
        // Uploads the current sentence's sequence number as lesson progress; with no bound
        // sentence nothing is sent and isLoading keeps its value.
        if (currentSentence == null) {
            return;
        }

        ExtensiveApi.ProcessQuery query = new ExtensiveApi.ProcessQuery();
        query.mode = mode;
        query.process = currentSentence.sequence;
        // Also set by the delayed callers beforehand; cleared on both success and failure.
        isLoading = true;
        showProgress();
        ExtensiveService.getInstance(getContext())
                .uploadTrainProgress(lesson.id, query)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(SBRespController.create(getContext(), new SBRespHandler<ExtensiveTrainProgress>() {
                    @Override
                    public void onSuccess(ExtensiveTrainProgress progress) {
                        dismissProgress();
                        hasProgress = true;
                        isLoading = false;
                        // Continues when the caller asked to or when auto-next applies;
                        // onProgressUpdated runs either way.
                        if (shouldAutoNext() || continueNext) {
                            playNextSentence();
                        }
                        onProgressUpdated();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        dismissProgress();
                        // hasProgress stays false on failure, so the next advance takes the
                        // resubmit or skip path again; an empty error message falls back to a
                        // fixed text.
                        onProgressUpdated();
                        isLoading = false;
                        if (e != null) {
                            String msg = e.getMessage();
                            showToastText(TextUtils.isEmpty(msg) ? "未知错误" : msg);
                        }
                    }
                }));
    }

    /**
     * Subclasses overriding this must call through to keep playCount, which drives repeats and
     * auto-next.
     */
    protected void onSentenceCompleted() {
        incrementPlayCount();
    }

    private void onSentenceEnd() {
        // With playTimes of 3, the first and second finishes schedule a replay after 2 seconds
        // through onFinish; the third moves on.
        if (getPlayCount() < setting.playTimes.times) {
            // 播放结束到重新播放时间
            cancelTimer();
            countDownTimer = new TickTimer(2000);
            countDownTimer.setTickListener(this);
            countDownTimer.start();
        } else if (isLoading) {
            return;
        } else if (shouldAutoNext()) {
            // Auto-next needs a completed sentence; a sentence that was not completed stops here
            // and waits for the user.
            if (getMode() == Mode.SCRATCH) {
                advanceWhenPlayed();
            } else {
                playNextOrRepeat();
            }
        }
    }

    /**
     * Like playNextOrRepeat, but a completed unsent sentence goes through loadProgressAndPlay,
     * showing the icon and sound before the delayed submit.
     */
    protected final void advanceWhenPlayed() {
        if (isLoading) {
            return;
        }

        pauseAll();
        if (hasProgress) {
            playNextSentence();
        } else if (isPracticeDone) {
            loadProgressAndPlay(true);
        } else {
            startTraining();
        }
    }

    /**
     * Auto-next requires a completed sentence, the setting enabled, all configured plays finished
     * and no setting dialog open.
     */
    private boolean shouldAutoNext() {
        return isPracticeDone && setting.autoNext && getPlayCount() >= setting.playTimes.times && !isSettingDialogShown();
    }

    private boolean isSettingDialogShown() {
        // settingDialog is set when the dialog opens and cleared only in onSettingChanged.
        return settingDialog != null;
    }

    @SensorsDataInstrumented
    private void onLikeClick(View view) {
        // The like state is flipped and shown locally first, then sent on the IO thread;
        // FavoriteSubscriber receives the response.
        if (currentSentence != null) {
            ListenTracker.getSharedInstance().trackVipFavorite();
            currentSentence.like = !currentSentence.like;
            likeButton.setImageResource(currentSentence.like ? R.drawable.icon_listen_practice_sentence_like : R.drawable.icon_listen_practice_sentence_unlike);
            ExtensiveService.getInstance(view.getContext())
                    .setSentenceLike(this.lesson.id, this.currentSentence.sequence, this.currentSentence.like)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new FavoriteSubscriber(this));
            ListenTracker.getSharedInstance().trackListenTrainingClick("收藏");
        }

        //auto track
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Kotlin callback run once the fragment is resumed after the guides; it only resumes playback,
     * and null stands for Unit.
     */
    private Unit onStateResume(FragmentState fragmentState) {
        resumePlayback();
        return null;
    }

    protected void resumePlayback() {
        resumeAudio();
    }

    @Override
    public void onPlaybackSettingsChanged(boolean autoNext, PlayTimes playTimes, boolean autoHide, boolean keepPlaying, SpeedRate rate) {
        // Auto-next, play count and auto-hide are stored in preferences so later sessions keep
        // them.
        setting.autoNext = autoNext;
        PracticePrefs.setExtensiveAutoNext(getContext(), autoNext);

        setting.playTimes = playTimes;
        PracticePrefs.setListenPlayTimes(getContext(), playTimes.times);

        setting.autoHide = autoHide;
        PracticePrefs.setExtensiveAutoHide(getContext(), autoHide);

        // speed rate
        setting.speedRate = rate;
        // The speed rate is kept only in the setting, not stored here; applySetting reaches both
        // the subclass and the practice view.
        applySetting(setting);
        practiceView.applySetting(setting);

        // Unless playback should continue, both counters restart and the current sentence plays
        // from its start.
        if (!keepPlaying) { // if keep playing, don't change anything
            cancelTimer();
            resetPlayCount();
            resetRepeatCount();

            playCurrentSentence();
        }

        // The play-times name is trimmed before tracking, alongside auto-next and the
        // feedback-sound preference.
        trackSetting(playTimes.name.trim(), setting.autoNext, PracticePrefs.isListenDisplayAudio(getContext()));
        trackHiddenWords(autoHide);
    }

    @Override
    public void onModeRateChanged(Mode newMode, Rate newRate) {
        // The mode and rate take effect only after the upload in updateSetting succeeds.
        updateSetting(newMode, newRate);
    }

    @Override
    public void onSettingChanged(Setting newSetting) {
        // Passes the new setting and this fragment to Setting.equals, then clears settingDialog so
        // auto-next can fire again.
        setting.equals(newSetting, this);
        settingDialog = null;
    }

    public void showReportDialog() {
        // Needs a bound sentence, since its sequence identifies what is reported.
        ListenPracticeFeedbackDialog dialog = new ListenPracticeFeedbackDialog(lesson.id, currentSentence.sequence, setting.mode.mode);
        dialog.show(getParentFragmentManager(), null);
        ListenTracker.getSharedInstance().trackListenTrainingClick("报错");
    }

    protected final void showSettingDialog() {
        // Needs a bound sentence; while the dialog is open, shouldAutoNext stays false.
        settingDialog = new ListenPracticeSettingDialog(lesson.id, currentSentence.sequence, setting, this);
        settingDialog.show(getChildFragmentManager(), null);
        ListenTracker.getSharedInstance().trackListenTrainingClick("设置");
    }
    public void showFullText() {
        if (sentences == null || sentences.isEmpty()) {
            return;
        }
        // The list is copied into an ArrayList before being passed to the activity intent.
        ArrayList<SentenceTrain> list = new ArrayList<>(sentences);
        startActivity(ListenPracticeProgressActivity.buildIntent(getContext(), sentenceIndex, list));
        ListenTracker.getSharedInstance().trackListenTrainingClick("全文");
    }

    public void replaySentence() {
        // Replays from the sentence start and counts a repeat, without resetting playCount.
        playCurrentSentence();
    }

    protected final void dismissWordDialog() {
        wordDialog.dismissDialog();
    }

    protected final void lookupWord(String word) {
        wordDialog.showWord(word);
        ListenTracker.getSharedInstance().trackLongPress(2, word);
        ListenTracker.getSharedInstance().trackListenTrainingClick("点击查词");
    }

    public void setPracticeView(PracticeListener view) {
        this.practiceView = view;
    }

    public void changeMode(Mode mode) {
        // The copy keeps the live setting unchanged until onSettingChanged handles the new one.
        Setting newSetting = new Setting(setting);
        newSetting.mode = mode;
        onSettingChanged(newSetting);
    }

    public boolean isAtLastSentence() {
        // True only once the index has moved past the last sentence, not while that sentence is
        // shown.
        return sentenceIndex >= sentenceCount;
    }

    @Override
    public void dismissProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    private void finishGuide() {
        // Playback resumes only when the fragment reaches the resumed state, so a guide closed in
        // the background doesn't start audio.
        doWhenResumed(FragmentState.RESUME, this::onStateResume);
    }

    private void showGuide(GuideImageItem item) {
        // A null item shows nothing, and the queue is not advanced.
        if (item == null) {
            return;
        }

        new GuideBuilder()
                .setTargetView(item.getTargetView())
                .setAlpha(127)
                .setGraphStyle(item.getGraphStyle())
                .setHighlightCorner((int) getContext().getResources().getDimension(R.dimen.width8))
                .setPaddingLeft(item.getHorizontalPadding())
                .setPaddingRight(item.getHorizontalPadding())
                .setPaddingTop(item.getVerticalPadding())
                .setPaddingBottom(item.getVerticalPadding())
                .addComponent(item)
                .setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onDismiss() {
                        // Guides are shown one after another; the last dismissal resumes playback.
                        if (!guideQueue.isEmpty()) {
                            showGuide(guideQueue.poll());
                        } else {
                            finishGuide();
                        }
                    }

                    @Override
                    public void onShown() {
                        // The shown item's id picks the preference to mark, and addGuides reads
                        // the same preferences when deciding what to queue.
                        switch (item.getItemId()) {
                            case 0:
                                PracticePrefs.setListenRepeatGuide(getContext());
                                break;
                            case 1:
                                PracticePrefs.setListenChoiceGuide(getContext());
                                break;
                            case 2:
                                PracticePrefs.setListenDisplayGuide(getContext());
                                break;

                            default:
                                break;
                        }
                    }
                }).createGuide()
                .show(getActivity());
    }

    protected final void addGuides(View topAnchorView, View bottomAnchorView, View centerAnchorView, int offsetX, int offsetY) {
        // Each guide is queued only when its anchor view exists and its preference is not yet set;
        // offsets apply only to the first two.
        boolean showTopAnchor = topAnchorView != null && !PracticePrefs.isListenRepeatGuide(getContext());
        boolean showBottomAnchor = bottomAnchorView != null && !PracticePrefs.isListenChoiceGuide(getContext());
        boolean showCenterAnchor = centerAnchorView != null && !PracticePrefs.isListenDisplayGuide(getContext());

        if (showTopAnchor) {
            GuideImageItem item = new GuideImageItem(getContext(), topAnchorView, 0, 0, R.drawable.icon_listen_practice_guide_repeat_times, 4, Gravity.TOP);
            item.setOffsetX(offsetX);
            item.setOffsetY(offsetY);
            guideQueue.add(item);
        }

        if (showBottomAnchor) {
            GuideImageItem item = new GuideImageItem(getContext(), bottomAnchorView, 0, 1, R.drawable.icon_listen_practice_guide_choice_hide, 4, Gravity.TOP);
            item.setOffsetX(offsetX);
            item.setOffsetY(offsetY);
            guideQueue.add(item);
        }

        if (showCenterAnchor) {
            GuideImageItem item = new GuideImageItem(getContext(), centerAnchorView, 1, 2, R.drawable.icon_listen_practice_guide_display, 2, Gravity.TOP);
            guideQueue.add(item);
        }

        // With nothing to show, playback resumes straight away.
        if (guideQueue.isEmpty()) {
            finishGuide();
        } else {
            showGuide(guideQueue.poll());
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindLessonInfo(View view, Lesson lesson) {
        TextView tvSentenceCount = (TextView) view.findViewById(R.id.sentence_count);
        TextView tvWordCount = (TextView) view.findViewById(R.id.word_count);
        TextView tvRate = (TextView) view.findViewById(R.id.speed);
        TextView tvTime = (TextView) view.findViewById(R.id.time);
        // Counts are shown as plain numbers, so the lint warning on concatenated text is
        // suppressed.
        tvSentenceCount.setText(lesson.sentencesCount + "");
        tvWordCount.setText(lesson.wordsCount + "");
        // With no stored density, words per minute is derived: 300 words over 120 seconds gives
        // 150, and a length of 0 gives 0.
        if (lesson.wordsDensity == 0) {
            int lengthSec = lesson.lengthSec > 0 ? Math.round(lesson.wordsCount / (lesson.lengthSec / 60.0f)) : 0;
            tvRate.setText(lengthSec + "");
        } else {
            tvRate.setText(lesson.wordsDensity + "");
        }

        // Estimates 20 seconds per sentence, rounded to minutes: 30 sentences give 10, and 10
        // sentences give 3.
        int min = Math.round(lesson.sentencesCount * 20.0f / 60.0f);
        tvTime.setText(min + "");
    }

    protected final void restartPractice() {
        // Marking done first makes shouldAutoNext see the completed state when choosing whether to
        // continue.
        markDone();
        //如果要自动下一句就加载下一句
        loadProgressAndPlay(shouldAutoNext());
    }

    /**
     * Completed path: shows the correct icon and sound, blocks advances, then after 800 ms submits
     * progress with the subclass mode.
     */
    protected final void loadProgressAndPlay(final boolean autoNext) {
        onPreparePractice();
        updateResultIcon();
        playFeedbackSound();
        isLoading = true;
        getResultIcon().postDelayed(new Runnable() {
            @Override
            public void run() {
                submitProgress(getMode().mode, autoNext);
            }
        }, 800);
    }

    private void updateResultIcon() {
        // Shows the correct icon for a completed sentence and the skipped icon otherwise.
        showResultIcon(isPracticeDone);
    }

    private void trackSetting(String loop, boolean next, boolean play) {
        // Sends one analytics event per setting change, with the play-times name, auto-next and
        // feedback-sound flags.
        EventBuilder builder = EventTracker.getInstance().newEvent("Listen_ListenTraining_Setting");
        builder.put("loopplayback", loop);
        builder.put("autonext", next);
        builder.put("nextsound", play);
        builder.send();
    }

    private void trackHiddenWords(boolean hidden) {
        EventBuilder builder = EventTracker.getInstance().newEvent("Listen_ListenTraining_HiddenWords");
        builder.put("is_hidden", hidden);
        builder.send();
    }

    protected final void setTextValue(TextView textView, String text) {
        textView.setText(text);
    }

    protected final void setTextSizes(float size, TextView... views) {
        for (TextView view : views) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Hooks with empty defaults that subclasses may override: after each reset, after a
     * per-sentence clip finishes, and on every play-count change.
     */
    protected void onPracticeReset() {
    }

    protected void onSeekDone() {
    }

    protected void onPlayCountChanged(int count) {
    }

    protected void showResultIcon(boolean correct) {
        // The icon is made visible here and hidden again by resetPlayback.
        getResultIcon().setVisibility(View.VISIBLE);
        if (correct) {
            getResultIcon().setImageResource(R.drawable.icon_extensive_practice_great);
        } else {
            getResultIcon().setImageResource(R.drawable.icon_extensive_practice_skipped);
        }
    }

    protected abstract void setupSizes(View view, float titleSize, float subTextSize);

    protected abstract int getLayoutId();

    /**
     * Supplies the mode whose number is submitted with completed progress, and decides whether
     * onSentenceEnd advances through advanceWhenPlayed.
     */
    protected abstract Mode getMode();

    protected abstract void onPreparePractice();

    protected abstract void onAutoPlay();

    protected abstract void onPauseAudio();

    protected abstract void onStartAudio();

    /**
     * start carries playSentence's forcePlay flag and autoPlay its isPlaying flag.
     */
    protected abstract void bindSentence(SentenceTrain sentence, boolean start, boolean autoPlay);

    /**
     * Called once before sentences load and again after each setting change, so it must work
     * without a bound sentence.
     */
    protected abstract void applySetting(Setting setting);

    protected abstract int getDialogType();

    protected abstract void onProgressUpdated();

    /**
     * Receives the number of playbacks started for the current sentence, 0 after each reset.
     */
    protected abstract void setProgressValue(int value);

    /**
     * Must be available from onActivityCreated, because resetPlayback touches it there.
     */
    protected abstract ImageView getResultIcon();

    protected abstract IndicatorWrapper getProgressIndicator();
}
