/*
 * Shows a lesson's sentence analysis. It reads a lesson id from the launching Intent and fetches
 * the lesson. It converts the lesson into LessonData, attaching each sentence's loaded audio, then
 * flattens it into AnalysisItem rows that StoryAnalysisAdapter displays: an optional note header,
 * then one row per sentence. Adapter callbacks drive selection, word lookup and audio playback,
 * and each addresses rows by list position. lessonData and sentenceItems are shared state: rows
 * are built only after lessonData is set, and playback maps a row position back into
 * lessonData.sentences. The word popup closes when the list scrolls and on a back press before the
 * screen closes.
 */
package com.solvilix.speak.learning.story.analysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvilix.base.http.R;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.ws.WordSelectionView;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.SpeakActivity;
import com.solvilix.speak.common.model.FeatureWord;
import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.common.model.Sentence;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import adapter.StoryAnalysisAdapter;

import analysisitem.AnalysisItem;
import analysisitem.NoteAnalysisItem;
import analysisitem.SentenceAnalysisItem;

import api.PbService;

import audio.AudioItem;
import audio.AudioPlayerManager;
import audio.PlayCallback;
import audio.SentenceAudioLoader;


import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;

import wordsearch.SpeechSearcher;

public class StoryAnalysisActivity extends SpeakActivity {

  /**
   * Intermediate model filled off the main thread by convertLesson; sentences keeps the lesson's
   * sentence order, which both the audio zip in bindLesson and the index mapping in
   * playSentenceAudio rely on.
   */
  public static class LessonData {
    List<SentenceItem> sentences;
    String note;

    /**
     * Inner (non-static) class, so instances are created through an existing LessonData with
     * lessonData.new SentenceItem().
     */
    public class SentenceItem {
      /**
       * Left null by convertLesson and set later by the zip in bindLesson to the audio item at the
       * same position.
       */
      public AudioItem audioInfo;
      public String avatarUrl;
      public String content;
      public String translation;
      public List<WordItem> words;

      public boolean playing = false;

      /**
       * Inner class of SentenceItem, created with sentenceItem.new WordItem() so each word belongs
       * to its sentence.
       */
      public class WordItem {
        public String word;
        public String definition;
        public String note;

        public WordItem() {
          MethodTrace.enter(4791);
          MethodTrace.exit(4791);
        }
      }

      public SentenceItem() {
        MethodTrace.enter(4782);
        MethodTrace.exit(4782);
      }
    }

    public LessonData() {
      MethodTrace.enter(4778);
      MethodTrace.exit(4778);
    }
  }

  /**
   * Filled by the generated binding when ButterKnife.bind runs in onCreate, and set back to null
   * by its unbind.
   */
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.indicator_wrapper)
  IndicatorWrapper mIndicatorWrapper;

  /**
   * The row view of the last tapped word, stored by showWordPopup so the scroll listener can clear
   * its highlight when it closes the popup.
   */
  private WordSelectionView wordSelectionView;
  private SpeechSearcher speechSearcher;
  /**
   * Vertical helper over the list's own layout manager, used by scrollToItem to measure how far a
   * row's top is from the padded top edge.
   */
  private OrientationHelper layoutHelper;
  private StoryAnalysisAdapter sentenceAdapter;
  /**
   * The same list instance is handed to StoryAnalysisAdapter, so edits here show up once the
   * adapter is notified; index 0 holds a NoteAnalysisItem when the lesson note is non-empty.
   */
  private List<AnalysisItem> sentenceItems = new ArrayList<>();

  /**
   * Assigned inside bindLesson's pipeline before buildItems reads it; playSentenceAudio later
   * reads audio from its sentences.
   */
  private LessonData lessonData;

  public StoryAnalysisActivity() {
    MethodTrace.enter(4747);
    MethodTrace.exit(4747);
  }

  @Override
  protected Toolbar getToolbar() {
    MethodTrace.enter(4748);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_base);
    MethodTrace.exit(4748);
    return toolbar;
  }

  @Override
  public void onBackPressed() {
    MethodTrace.enter(4759);
    if (!stopAudioIfPlaying()) {
      super.onBackPressed();
    }
    MethodTrace.exit(4759);
  }

  @Override
  protected void onCreate(Bundle bundle) {
    MethodTrace.enter(4749);
    super.onCreate(bundle);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_story_analysis);
    // Must run before the two bound views are used below.
    ButterKnife.bind(this);

    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setDisplayShowTitleEnabled(false);
    }

    Intent intent = getIntent();
    if (intent == null) {
      finish();
    }
    // Read from the "lesson" extra that createIntent writes.
    final String lessonId = intent.getStringExtra("lesson");
    if (StringUtils.isBlank(lessonId)) {
      finish();
    }

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);
    // Built from the same manager the list uses, so its offsets match the laid-out rows
    // scrollToItem measures.
    layoutHelper = OrientationHelper.createVerticalHelper(layoutManager);
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      {
        MethodTrace.enter(4787);
        MethodTrace.exit(4787);
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        MethodTrace.enter(4788);
        if (speechSearcher != null && speechSearcher.isShowing()) {
          wordSelectionView.clearSelection();
          speechSearcher.dismiss();
        }
        MethodTrace.exit(4788);
      }
    });
    // The adapter starts with an empty list; rows appear only after buildItems runs on a
    // successful load.
    sentenceAdapter = new StoryAnalysisAdapter(this, sentenceItems);
    sentenceAdapter.setListener(new StoryAnalysisAdapter.Listener() {
      {
        MethodTrace.enter(4774);
        MethodTrace.exit(4774);
      }

      @Override
      public void onSentenceClick(int position) {
        MethodTrace.enter(4775);
        selectSentence(position);
        MethodTrace.exit(4775);
      }

      @Override
      public void onWordClick(View view, String url) {
        MethodTrace.enter(4777);
        showWordPopup(view, url);
        MethodTrace.exit(4777);
      }

      @Override
      public void onPlayClick(int position) {
        MethodTrace.enter(4776);
        playSentenceAudio(position);
        MethodTrace.exit(4776);
      }
    });
    mRecyclerView.setAdapter(sentenceAdapter);

    // Retry after a failed load reruns the same fetch with the id captured from the Intent.
    mIndicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
      {
        MethodTrace.enter(4789);
        MethodTrace.exit(4789);
      }

      @Override
      public void onHandleFailure() {
        MethodTrace.enter(4790);
        loadLesson(lessonId);
        MethodTrace.exit(4790);
      }
    });
    loadLesson(lessonId);
    speechSearcher = new SpeechSearcher(this);
    MethodTrace.exit(4749);
  }

  @Override
  protected void onDestroy() {
    MethodTrace.enter(4758);
    // Stops playback started by playSentenceAudio before the activity is torn down.
    AudioPlayerManager.of(this).getPlayer().stop();
    super.onDestroy();
    MethodTrace.exit(4758);
  }

  /**
   * Only the word popup is checked here; it returns true when it closed a showing popup, which
   * makes onBackPressed consume the press.
   */
  private boolean stopAudioIfPlaying() {
    MethodTrace.enter(4760);
    if (speechSearcher != null && speechSearcher.isShowing()) {
      speechSearcher.dismiss();
      MethodTrace.exit(4760);
      return true;
    }
    MethodTrace.exit(4760);
    return false;
  }

  /**
   * The cast throws ClassCastException unless the adapter passes a WordSelectionView; the url is
   * then searched in the popup.
   */
  private void showWordPopup(View wordView, String url) {
    MethodTrace.enter(4756);
    this.wordSelectionView = (WordSelectionView) wordView;
    speechSearcher.search(url);
    MethodTrace.exit(4756);
  }

  /**
   * Marks one sentence row as selected and scrolls it to the top. Out-of-range positions and the
   * note header are ignored. Example: rows [note, s0, s1] and position 2 select s1 and clear s0;
   * the note row's flag is never touched.
   */
  private void selectSentence(int position) {
    MethodTrace.enter(4753);
    if (position < 0 || position >= this.sentenceItems.size()) {
      MethodTrace.exit(4753);
      return;
    }

    AnalysisItem _item = this.sentenceItems.get(position);
    if (_item instanceof NoteAnalysisItem) {
      MethodTrace.exit(4753);
      return;
    }

    for (int i = 0; i < this.sentenceItems.size(); i++) {
      AnalysisItem item = this.sentenceItems.get(i);
      if (item instanceof SentenceAnalysisItem) {
        ((SentenceAnalysisItem) item).selected = i == position;
      }
    }

    // Full refresh, because the previously selected row can be anywhere in the list.
    sentenceAdapter.notifyDataSetChanged();
    scrollToItem(position);
    MethodTrace.exit(4753);
  }

  /**
   * The scroll is posted so it runs after the layout pass triggered by the notify call in
   * selectSentence. It acts only on a row that is currently visible, measuring the row's top
   * against the padded top and smooth-scrolling by exactly that distance.
   */
  private void scrollToItem(final int position) {
    MethodTrace.enter(4754);
    this.mRecyclerView.post(new Runnable() {
      {
        MethodTrace.enter(4800);
        MethodTrace.exit(4800);
      }

      @Override
      public void run() {
        MethodTrace.enter(4801);
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (!lm.canScrollVertically()) {
          MethodTrace.exit(4801);
          return;
        }
        if (!(lm instanceof LinearLayoutManager)) {
          MethodTrace.exit(4801);
          return;
        }

        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        // Rows off screen have no view to measure, so they are not scrolled to.
        if (position < first || position > last) {
          MethodTrace.exit(4801);
          return;
        }

        View child = lm.findViewByPosition(position);
        // Example: top padding 16 px and a row starting at 216 px give offset 200, so the list
        // scrolls 200 px to bring that row to the top.
        int offset = layoutHelper.getDecoratedStart(child) - layoutHelper.getStartAfterPadding();
        RecyclerView.SmoothScroller linearSmoothScroller =
            new LinearSmoothScroller(
                mRecyclerView.getContext()) {
              {
                MethodTrace.enter(4792);
                MethodTrace.exit(4792);
              }

              @Override
              protected void onTargetFound(
                  View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                MethodTrace.enter(4793);
                // Replaces the default snap with a scroll by the precomputed offset; the offset is
                // negative for a partly clipped first row, which scrolls the list back up.
                int dy = offset;
                int time = calculateTimeForDeceleration(Math.abs(dy));
                // Zero distance gives zero time, so a row already at the top causes no action
                // update.
                if (time > 0) {
                  action.update(0, dy, time, mDecelerateInterpolator);
                }
                MethodTrace.exit(4793);
              }
            };
        // onTargetFound fires when this position's view is found during the scroll; it is already
        // laid out because it was checked visible above.
        linearSmoothScroller.setTargetPosition(position);
        llm.startSmoothScroll(linearSmoothScroller);
        MethodTrace.exit(4801);
      }
    });
    MethodTrace.exit(4754);
  }

  /**
   * Shows the loading state, fetches on the io scheduler and delivers on the main thread; the
   * subscription ends on DESTROY, so no callback reaches a destroyed activity. Success passes the
   * lesson to bindLesson; failure shows the failure state, whose retry calls this again.
   */
  private void loadLesson(final String lessonId) {
    MethodTrace.enter(4750);
    mIndicatorWrapper.showLoading();

    PbService.getInstance(this)
        .fetchLesson(lessonId)
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .compose(this.<Lesson>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(
            new SBRespHandler<Lesson>() {
              {
                MethodTrace.enter(4783);
                MethodTrace.exit(4783);
              }

              public void handleLesson(Lesson lesson) {
                MethodTrace.enter(4784);
                bindLesson(lesson);
                MethodTrace.exit(4784);
              }

              @Override
              public void onFailure(RespException e) {
                MethodTrace.enter(4785);
                mIndicatorWrapper.showFailure();
                MethodTrace.exit(4785);
              }

              @Override
              public void onSuccess(Lesson lesson) {
                MethodTrace.enter(4786);
                handleLesson(lesson);
                MethodTrace.exit(4786);
              }
            });
    MethodTrace.exit(4750);
  }

  /**
   * Runs conversion and audio loading as two streams joined with Observable.zip, which emits only
   * as many pairs as the shorter stream yields, so a sentence with no matching audio item keeps a
   * null audioInfo. toList only signals that every pair is done; buildItems then runs on the main
   * thread.
   */
  private void bindLesson(Lesson lesson) {
    MethodTrace.enter(4751);
    // Pair each converted sentence with its loaded audio, in order
    Observable.zip(
            Observable.just(lesson)
                .map(
                    new Func1<Lesson, LessonData>() {
                      {
                        MethodTrace.enter(4850);
                        MethodTrace.exit(4850);
                      }

                      public LessonData toLessonData(Lesson lesson) {
                        MethodTrace.enter(4851);
                        LessonData ld = convertLesson(lesson);
                        MethodTrace.exit(4851);
                        return ld;
                      }

                      @Override
                      public LessonData call(Lesson lesson) {
                        MethodTrace.enter(4852);
                        LessonData ld = toLessonData(lesson);
                        MethodTrace.exit(4852);
                        return ld;
                      }
                    })
                .doOnNext(
                    new Action1<LessonData>() {
                      {
                        MethodTrace.enter(4779);
                        MethodTrace.exit(4779);
                      }

                      public void onLessonData(LessonData lessonData) {
                        MethodTrace.enter(4780);
                        // Stored as a side effect so buildItems and playSentenceAudio can read it
                        // later; this runs during the pipeline, before the main-thread success
                        // callback.
                        StoryAnalysisActivity.this.lessonData = lessonData;
                        MethodTrace.exit(4780);
                      }

                      @Override
                      public void call(LessonData lessonData) {
                        MethodTrace.enter(4781);
                        onLessonData(lessonData);
                        MethodTrace.exit(4781);
                      }
                    })
                .flatMap(
                    new Func1<LessonData, Observable<LessonData.SentenceItem>>() {
                      {
                        MethodTrace.enter(4808);
                        MethodTrace.exit(4808);
                      }

                      public Observable<LessonData.SentenceItem> expandWords(LessonData lessonData) {
                        MethodTrace.enter(4809);
                        // Emits one item per converted sentence, in list order.
                        Observable yd = Observable.from(lessonData.sentences);
                        MethodTrace.exit(4809);
                        return yd;
                      }

                      @Override
                      public Observable<LessonData.SentenceItem> call(LessonData lessonData) {
                        MethodTrace.enter(4810);
                        Observable<LessonData.SentenceItem> yd = expandWords(lessonData);
                        MethodTrace.exit(4810);
                        return yd;
                      }
                    }),
            SentenceAudioLoader.load(lesson.sentences, null)
                .flatMap(
                    new Func1<List<AudioItem>, Observable<AudioItem>>() {
                      {
                        MethodTrace.enter(4794);
                        MethodTrace.exit(4794);
                      }

                      public Observable<AudioItem> toObservable(List<AudioItem> audios) {
                        MethodTrace.enter(4795);
                        // Flattens the loaded list so the n-th audio item zips with the n-th
                        // sentence.
                        Observable yc = Observable.from(audios);
                        MethodTrace.exit(4795);
                        return yc;
                      }

                      @Override
                      public Observable<AudioItem> call(List<AudioItem> audios) {
                        MethodTrace.enter(4796);
                        Observable<AudioItem> yc = toObservable(audios);
                        MethodTrace.exit(4796);
                        return yc;
                      }
                    }),
            new Func2<LessonData.SentenceItem, AudioItem, Void>() {
              {
                MethodTrace.enter(4797);
                MethodTrace.exit(4797);
              }

              public Void attachAudio(LessonData.SentenceItem sentenceItem, AudioItem audioInfo) {
                MethodTrace.enter(4798);
                // Mutates the sentence item in place; the Void result is only collected to learn
                // when all pairs have completed.
                sentenceItem.audioInfo = audioInfo;
                MethodTrace.exit(4798);
                return null;
              }

              @Override
              public Void call(LessonData.SentenceItem sentenceItem, AudioItem audioInfo) {
                MethodTrace.enter(4799);
                Void result = attachAudio(sentenceItem, audioInfo);
                MethodTrace.exit(4799);
                return result;
              }
            })
        .toList()
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .compose(this.<List<Void>>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(
            new SBRespHandler<List<Void>>() {
              {
                MethodTrace.enter(4853);
                MethodTrace.exit(4853);
              }

              public void handleResult(List<Void> list) {
                MethodTrace.enter(4854);
                // The content state is shown before rows are built; buildItems then notifies the
                // adapter itself.
                mIndicatorWrapper.showContent();
                buildItems();
                MethodTrace.exit(4854);
              }

              @Override
              public void onFailure(RespException error) {
                MethodTrace.enter(4855);
                // Shows the failure state with its retry; a toast with the error message appears
                // only when handleCommonException returns false.
                mIndicatorWrapper.showFailure();
                if (!handleCommonException(error)) {
                  showToast(error.getMessage());
                }
                MethodTrace.exit(4855);
              }

              @Override
              public void onSuccess(List<Void> list) {
                MethodTrace.enter(4856);
                handleResult(list);
                MethodTrace.exit(4856);
              }
            });
    MethodTrace.exit(4751);
  }

  /**
   * Copies the note, sentence text and feature words into LessonData, keeping the source order. A
   * null sentence list gives an empty list, and a null featureWords gives an empty words list. The
   * avatar is the first URL in the dubber's list.
   */
  private LessonData convertLesson(Lesson lesson) {
    MethodTrace.enter(4752);
    LessonData lessonData = new LessonData();
    lessonData.note = lesson.note;
    lessonData.sentences = new ArrayList<>();
    if (lesson.sentences != null) {
      for (Sentence sentence : lesson.sentences) {
        // Added to the list before its fields are set; list order follows the source order that
        // the audio zip depends on.
        LessonData.SentenceItem sentenceItem = lessonData.new SentenceItem();
        lessonData.sentences.add(sentenceItem);
        sentenceItem.avatarUrl = sentence.dubber.avatarUrls.get(0);
        sentenceItem.content = sentence.content;
        sentenceItem.translation = sentence.translation;
        sentenceItem.words = new ArrayList<>();
        if (sentence.featureWords != null) {
          for (FeatureWord featureWord : sentence.featureWords) {
            LessonData.SentenceItem.WordItem word = sentenceItem.new WordItem();
            word.word = featureWord.word;
            word.definition = featureWord.definition;
            word.note = featureWord.note;
            sentenceItem.words.add(word);
          }
        }
      }
    }
    MethodTrace.exit(4752);
    return lessonData;
  }

  /**
   * Appends rows to sentenceItems: a note header when the note is non-empty, then one
   * SentenceAnalysisItem per sentence with its words copied. Only the first sentence row starts
   * selected, because the flag is false on the first pass and true on every later one. Example: a
   * note and two sentences give [note, s0 selected, s1].
   */
  private void buildItems() {
    MethodTrace.enter(4757);

    if (!StringUtils.isEmpty(lessonData.note)) {
      NoteAnalysisItem header = new NoteAnalysisItem();
      header.note = lessonData.note;
      sentenceItems.add(header);
    }

    boolean selected = false;
    for (LessonData.SentenceItem dataItem : lessonData.sentences) {
      SentenceAnalysisItem sentenceItem = new SentenceAnalysisItem();
      sentenceItems.add(sentenceItem);
      sentenceItem.content = dataItem.content;
      sentenceItem.playing = false;
      sentenceItem.translation = dataItem.translation;
      sentenceItem.avatarUrl = dataItem.avatarUrl;
      sentenceItem.selected = !selected;
      selected = true;

      for (LessonData.SentenceItem.WordItem dataItemWordItem : dataItem.words) {
        SentenceAnalysisItem.Word wordItem = new SentenceAnalysisItem.Word();
        sentenceItem.words.add(wordItem);
        wordItem.word = dataItemWordItem.word;
        wordItem.definition = dataItemWordItem.definition;
        wordItem.note = dataItemWordItem.note;
      }
    }
    sentenceAdapter.notifyDataSetChanged();
    MethodTrace.exit(4757);
  }

  /**
   * Marks only the row at position as playing, plays that sentence's audio, and clears the flag on
   * completion or error. Invalid positions and the note header are ignored.
   */
  private void playSentenceAudio(int position) {
    MethodTrace.enter(4755);
    if (position < 0 || position >= this.sentenceItems.size()) {
      MethodTrace.exit(4755);
      return;
    }

    AnalysisItem _item = this.sentenceItems.get(position);
    if (_item instanceof NoteAnalysisItem) {
      MethodTrace.exit(4755);
      return;
    }

    for (int i = 0; i < this.sentenceItems.size(); i++) {
      AnalysisItem item = this.sentenceItems.get(i);
      if (item instanceof SentenceAnalysisItem) {
        ((SentenceAnalysisItem) item).playing = position == i;
      }
    }

    final SentenceAnalysisItem sentenceItem = (SentenceAnalysisItem) this.sentenceItems.get(position);
    // A leading note header shifts list positions by one against the sentence list
    int index = sentenceItems.get(0) instanceof SentenceAnalysisItem ? position : position - 1;

    // Example: rows [note, s0, s1] and position 2 give index 1, so s1's audio plays; with no note,
    // index equals position.
    AudioItem audioInfo = lessonData.sentences.get(index).audioInfo;
    AudioPlayerManager.of(this)
        .getPlayer()
        .play(
            audioInfo,
            new PlayCallback() {
              {
                MethodTrace.enter(4802);
                MethodTrace.exit(4802);
              }

              @Override
              public void onError(Throwable e) {
                MethodTrace.enter(4803);
                // Clears only this row's flag and refreshes just that row, using the position
                // captured when playback started.
                sentenceItem.playing = false;
                sentenceAdapter.notifyItemRangeChanged(position, 1);
                MethodTrace.exit(4803);
              }

              @Override
              public void onComplete(AudioItem audioInfo) {
                MethodTrace.enter(4804);
                sentenceItem.playing = false;
                sentenceAdapter.notifyItemRangeChanged(position, 1);
                MethodTrace.exit(4804);
              }
            });
    // Full refresh, because a row that was playing before may have just been cleared by the loop
    // above.
    sentenceAdapter.notifyDataSetChanged();
    MethodTrace.exit(4755);
  }

  /**
   * onCreate reads the id back from the same "lesson" extra and finishes the activity when it is
   * blank.
   */
  public static Intent createIntent(Context context, String lessonId) {
    MethodTrace.enter(4761);
    Intent intent = new Intent(context, StoryAnalysisActivity.class);
    intent.putExtra("lesson", lessonId);
    MethodTrace.exit(4761);
    return intent;
  }
}
