/*
 * Full-text screen for an article: it fetches the article's sentences, adds one row per sentence
 * with play and stop indicators and word-selectable text, and plays the sentences one after
 * another from the first. All row holders share the activity's single MediaPlayer. A tap on a
 * row's sound area is sent to every holder: the holder whose index matches toggles play or pause,
 * and the others reset to stopped. When a sentence finishes, its holder starts the next one, until
 * the last. Selecting a word clears the selection in every row and opens a word dialog. The player
 * pauses in onStop and is released in onDestroy.
 */
package com.solvilix.speak.misc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.ws.WordSelectionView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.MediaPlayerFactory;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.Article;
import com.solvilix.speak.common.model.Sentence;
import com.solvilix.speak.misc.cview.SoundPlayView;
import com.solvilix.speak.misc.cview.SoundStopView;
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper;
import com.solvilix.tools.media.MediaPlayer;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.functions.Func1;
import eq.Md5Util;

public class FullTextActivity extends ListenActivity implements View.OnClickListener {

    private LinearLayout container;
    private ScrollView scrollView;
    private IndicatorWrapper indicator;

    private MediaPlayer mediaPlayer;
    private List<Sentence> sentences;
    /**
     * One holder per sentence, in sentence order, so a holder's position in this list equals the
     * index stored in it and in its row's tags.
     */
    private List<SentenceViewHolder> sentencePlayers = new ArrayList<>();
    private WordDialogHelper wordDialog;

    /**
     * Binds one sentence row to its views, its audio request and the shared player; playing
     * records whether this row is currently shown as playing.
     */
    private class SentenceViewHolder {

        private WordSelectionView spanView;
        private SoundPlayView soundPlayView;
        private SoundStopView soundStopView;
        private Paint paint;
        private boolean playing;
        private audio.AudioRequest audioItem;
        private MediaPlayer player;
        private View itemView;
        private int index;
        /**
         * Index of the final sentence; when the row with this index completes, it starts no
         * further sentence.
         */
        private int lastIndex;

        public TextView getTextView() {
            return spanView;
        }

        public SentenceViewHolder setAudio(audio.AudioRequest audioItem) {
            this.audioItem = audioItem;
            return this;
        }

        public SentenceViewHolder setPlayer(MediaPlayer player) {
            this.player = player;
            return this;
        }

        public SentenceViewHolder setIndex(int index) {
            this.index = index;
            return this;
        }

        public SentenceViewHolder setLastIndex(int lastIndex) {
            this.lastIndex = lastIndex;
            return this;
        }

        /**
         * The paint passed in is the text view's own, so the size, grey colour and bold setting
         * applied here change how that view draws.
         */
        public SentenceViewHolder setPaint(Paint paint) {
            this.paint = paint;
            this.paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.textsize19));
            this.paint.setAntiAlias(true);
            this.paint.setColor(Color.rgb(95, 95, 95));
            return this;
        }

        public SentenceViewHolder setPlaying(boolean playing) {
            this.playing = playing;
            return this;
        }

        public SentenceViewHolder setItemView(View itemView) {
            this.itemView = itemView;
            return this;
        }

        public SentenceViewHolder setSoundPlayView(SoundPlayView soundPlayView) {
            this.soundPlayView = soundPlayView;
            return this;
        }

        public SentenceViewHolder setSoundStopView(SoundStopView soundStopView) {
            this.soundStopView = soundStopView;
            return this;
        }

        public SentenceViewHolder setSpanView(WordSelectionView spanView) {
            this.spanView = spanView;
            return this;
        }

        public SentenceViewHolder disableBold() {
            if (paint != null) {
                paint.setFakeBoldText(false);
            }
            return this;
        }

        public SentenceViewHolder enableBold() {
            if (paint != null) {
                paint.setFakeBoldText(true);
            }
            return this;
        }

        /**
         * Bold is set on the view's paint, which does not repaint by itself, hence the invalidate
         * calls. The play view shows while playing and the stop view shows otherwise.
         */
        private void updatePlayState(boolean playing) {
            if (playing) {
                enableBold();
                spanView.invalidate();
                soundPlayView.setVisibility(View.VISIBLE);
                soundStopView.setVisibility(View.INVISIBLE);
                this.playing = true;
            } else {
                disableBold();
                spanView.invalidate();
                soundPlayView.setVisibility(View.INVISIBLE);
                soundStopView.setVisibility(View.VISIBLE);
                this.playing = false;
            }
        }

        /**
         * Called with the tapped index on every holder. A holder that does not match resets its
         * progress and shows as stopped. The matching holder pauses if it is playing; otherwise it
         * starts its sentence, scrolling its row into view first.
         */
        public void onSoundClick(int index) {
            if (index != this.index) {
                soundPlayView.reset();
                updatePlayState(false);
                return;
            }
            if (playing) {
                updatePlayState(false);
                player.pause();
                return;
            }
            updatePlayState(true);

            // Passes the row's on-screen top and its height so the scroll view can move once the
            // row reaches its bottom edge.
            int[] loc = new int[2];
            itemView.getLocationOnScreen(loc);
            scrollIfNeeded(loc[1], itemView.getHeight());

            player.play(audioItem, new playback.MediaSourceListener() {
                @Override
                public void onPlay(audio.AudioRequest request) {
                }

                @Override
                public void onPause(audio.AudioRequest request) {
                    updatePlayState(false);
                }

                @Override
                public void onComplete(audio.AudioRequest request) {
                    updatePlayState(false);
                    soundPlayView.reset();
                    // 全文页面，顺序播放下一句
                    if (index != lastIndex) {
                        // Only the next holder is called, not the whole list, since this one was
                        // already marked stopped above. For example, with three sentences
                        // lastIndex is 2: finishing sentence 1 starts sentence 2, and finishing
                        // sentence 2 stops playback.
                        playSentence(index + 1);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    updatePlayState(false);
                    showToast("播放失败");
                }

                @Override
                public void onSeek(long pos, long total) {
                    // Progress moves only on a row whose play view is visible, that is, one marked
                    // as playing.
                    if (soundPlayView != null && soundPlayView.getVisibility() == View.VISIBLE) {
                        soundPlayView.setMaxProgress(total);
                        soundPlayView.setProgress(pos);
                    }
                }
            });
        }
    }

    private void buildSentenceViews() {
        // Returns at once for a null or empty list, so the automatic playSentence(0) call below
        // always has a holder to reach.
        if (sentences == null || sentences.isEmpty()) {
            return;
        }

        for (int index = 0; index < sentences.size(); index++) {
            Sentence sentence = sentences.get(index);
            // The cache file name is the MD5 of the audio name. A local file under the
            // "com.solvilix.listen" package directory and the remote URLs are also given; which
            // source is used is up to the player.
            final audio.AudioRequest audioItem = new audio.AudioRequest.AudioRequestBuilder()
                    .cacheFile(StorageUtils.getPackageDir(this, 8), Md5Util.md5(sentence.audioName))
                    .localFile(new File(StorageUtils.getPackageDirByName("com.solvilix.listen", 1),
                            AudioUtils.getDefaultWordAudioPath(sentence.audioName)))
                    .setUrls(sentence.audioAddresses)
                    .build();

            View sentenceView = LayoutInflater.from(this).inflate(R.layout.item_full_text, null);
            FrameLayout soundContainer = sentenceView.findViewById(R.id.sound);
            // The tag holds the row index; onClick reads it back to learn which sentence was
            // tapped.
            soundContainer.setTag(index);
            soundContainer.setOnClickListener(this);

            SoundPlayView soundPlayView = sentenceView.findViewById(R.id.sound_play);
            SoundStopView soundStopView = sentenceView.findViewById(R.id.sound_stop);
            WordSelectionView spanView = sentenceView.findViewById(R.id.span_view);
            spanView.setTag(index);
            spanView.setContent(sentence.content);
            spanView.setLineSpacing(0.0f, 1.3f);
            spanView.setOnWordSelectedListener(new WordSelectionView.OnWordSelectedListener() {
                @Override
                public void onWordSelected(WordSelectionView widget, String text) {
                    // Clears the selection in every row, the tapped one included, before the
                    // dialog shows the chosen word.
                    for (int i = 0; i < sentencePlayers.size(); i++) {
                        WordSelectionView view = (WordSelectionView) sentencePlayers.get(i).getTextView();
                        if (view != null) {
                            view.clearSelection();
                        }
                    }
                    showWordDialog(text);
                }
            });
            spanView.setWordSelectable(true);

            container.addView(sentenceView);

            SentenceViewHolder viewHolder = new SentenceViewHolder();
            viewHolder.setPlaying(false)
                    .setItemView(sentenceView)
                    .setSoundPlayView(soundPlayView)
                    .setSoundStopView(soundStopView)
                    .setSpanView(spanView)
                    .setIndex(index)
                    .setPaint(spanView.getPaint())
                    .setAudio(audioItem)
                    .setPlayer(mediaPlayer)
                    .setLastIndex(sentences.size() - 1);

            sentencePlayers.add(viewHolder);
        }

        // 自动播放第一句
        playSentence(0);
    }

    /**
     * Scrolls by one row height when the row's bottom reaches or passes the scroll view's bottom
     * on screen. For example, a scroll view at y 200 with height 1000 ends at 1200, so a row at
     * 1100 with height 150 (bottom 1250) scrolls it by 150.
     */
    private void scrollIfNeeded(int top, int height) {
        int[] scrollLocation = new int[2];
        scrollView.getLocationOnScreen(scrollLocation);
        if (scrollLocation[1] + scrollView.getHeight() <= top + height) {
            scrollView.scrollBy(0, height);
        }
    }

    private void showWordDialog(String text) {
        wordDialog.showWord(text);
    }

    /**
     * Calls only the holder at that index; get throws for an index outside 0..lastIndex, and both
     * callers stay within that range.
     */
    private void playSentence(int index) {
        sentencePlayers.get(index).onSoundClick(index);
    }

    public static Intent newIntent(Context context, long articleId) {
        Intent intent = new Intent(context, FullTextActivity.class);
        intent.putExtra("articleId", articleId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_text);
        // Keeps the screen on while the sentences play one after another.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mediaPlayer = MediaPlayerFactory.create(this);
        indicator = findViewById(R.id.indicator_wrapper);
        container = findViewById(R.id.container);
        scrollView = findViewById(R.id.scroll);
        wordDialog = new WordDialogHelper(this);

        long articleId = getIntent().getLongExtra("articleId", -1);
        loadArticle(articleId);
    }

    private void loadArticle(long articleId) {
        // -1 is the default when no id extra was passed; in that case nothing is loaded.
        if (articleId == -1) {
            return;
        }
        showProgressDialog();
        ListenApiService.getInstance(this)
                .fetchArticle(articleId)
                .map(new Func1<Article, List<Sentence>>() {
                    // Keeps only the sentence list; the subscribeOn below moves this mapping onto
                    // the IO thread as well.
                    @Override
                    public List<Sentence> call(Article article) {
                        return article.sentences;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<List<Sentence>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<List<Sentence>>() {

                    @Override
                    public void onSuccess(List<Sentence> result) {
                        // Views are built before the indicator is hidden, and building them starts
                        // playback of the first sentence.
                        sentences = result;
                        buildSentenceViews();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.sound) {
            // The tag was set to an Integer index in buildSentenceViews. Every holder receives it,
            // so all the other rows reset.
            int index = (int) v.getTag();
            for (SentenceViewHolder item : sentencePlayers) {
                item.onSoundClick(index);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open word dialog, and finishes the screen only when no dialog is
        // showing.
        if (wordDialog != null && wordDialog.isShowing()) {
            wordDialog.dismissDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Pausing here stops the audio when the screen leaves view; the player itself is kept
        // until onDestroy releases it.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        indicator.showIndicator();
    }

    @Override
    public void dismissProgressDialog() {
        indicator.hideIndicator();
    }
}
