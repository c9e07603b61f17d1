/*
 * Shows one saved note in detail: the word with its pronunciation, definitions, example sentences
 * and an optional source passage. onCreate binds the views and sets up one audio player whose
 * listener drives the speaker-icon animation. It then rebuilds the Note from the JSON extra that
 * createIntent wrote and calls loadExamples. loadExamples fetches example sentences off the main
 * thread, then fills the word, examples and source sections together on the main thread. The word
 * icon and the source icon share the player, and each tap stops current playback before rebinding
 * the animator.
 */
package com.solvilix.speak.vocabularybook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import animation.AudioAnimator;

import audio.AudioRequest;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.api.vocabularybook.model.Vocabulary;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.api.V3ExampleSentenceApi;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.BdcSettingUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.biz.misc.issue.WordIssueActivity;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.note.Note;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.model.ReviewOption;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;

import wordapi.ExampleSentenceService;

import eq.Md5Util;

import java.io.File;
import java.util.List;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import mr.LoadingDialog;

import logging.Logger;

import app.audio2.AudioPlayer;

import rx.Observable;
import rx.schedulers.Schedulers;

import rx.functions.Func1;

import schedulers.UiSchedulers;

import sentence.ExampleSentence;

import gp.ExampleViewHolder;

public class VocabDetailActivityV2 extends ListenActivity {

    /**
     * Switches the screen between loading, content and failure states; its failure listener, set
     * in onCreate, reruns loadExamples as a retry.
     */
    private LoadingDialog loader;

    private TextView wordView;
    private TextView pronView;
    private TextView defnView;
    private ImageView soundIcon;
    private View reportView;

    private View dividerView;
    private View exampleLayout;
    private LinearLayout exampleContainer;

    // playback
    private AudioAnimator audioAnimator;
    /**
     * One player for both the word icon and the source-sentence icon, so starting one sound
     * replaces the other.
     */
    private AudioPlayer audioPlayer;

    /**
     * Serializes the note to JSON under "extra_note"; onCreate parses that same key back into a
     * Note, so the two must stay in step.
     */
    public static Intent createIntent(Context context, Note note) {
        Intent intent = new Intent(context, VocabDetailActivityV2.class);
        intent.putExtra("extra_note", Model.toJson(note));
        return intent;
    }

    /**
     * 请求双语例句，分步骤填充界面
     */
    private void loadExamples(final Note note) {
        loader.showLoading();

        // The search result is mapped to ExampleSentence items on the io scheduler and delivered
        // on the main thread, where every section of the page is filled.
        ExampleSentenceService
                .getInstance(this)
                .search(note.vocabId)
                .flatMap(new Func1<List<V3ExampleSentenceApi.ExampleData>, Observable<List<ExampleSentence>>>() {

                    // Copies only the id and the Chinese and English texts into a new
                    // ExampleSentence and wraps it in a single-item Observable.
                    private Observable<ExampleSentence> toSentenceItem(V3ExampleSentenceApi.ExampleData data) {
                        ExampleSentence item = new ExampleSentence();
                        item.id = data.id;
                        item.contentCn = data.contentCn;
                        item.contentEn = data.contentEn;
                        return Observable.just(item);
                    }

                    @Override
                    public Observable<List<ExampleSentence>> call(List<V3ExampleSentenceApi.ExampleData> examples) {
                        // Each inner Observable is a synchronous just, so the merged items keep
                        // the server order, and toList collects them into one list emission.
                        return Observable
                                .from(examples)
                                .flatMap(new Func1<V3ExampleSentenceApi.ExampleData, Observable<ExampleSentence>>() {
                                    @Override
                                    public Observable<ExampleSentence> call(V3ExampleSentenceApi.ExampleData exampleData) {
                                        return toSentenceItem(exampleData);
                                    }
                                }).toList();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<List<ExampleSentence>>>() {
                    // Any error in the search or the mapping becomes one null emission, so
                    // onSuccess still runs: the word and source are shown and showExamples hides
                    // the empty example section.
                    @Override
                    public Observable<List<ExampleSentence>> call(Throwable throwable) {
                        // 忽略异常
                        return Observable.just(null);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<List<ExampleSentence>>() {
                    @Override
                    public void onSuccess(List<ExampleSentence> response) {
                        // The word and source come from the note already in hand, but they are
                        // filled only here, so the whole page appears at once with the examples.
                        loader.showContent();
                        showWord(note);
                        showExamples(response);
                        showSource(note);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // The failure view's retry calls loadExamples again through the listener
                        // set in onCreate.
                        loader.showFailure();
                        showToast(error.getMessage());
                        Logger.error("VocabDetailActivity", "fetchVocabDetail", error);
                    }
                });
    }

    /**
     * Joins each sense as part of speech followed by the Chinese definition, one per line with no
     * trailing newline; for example senses ("n.", "书") and ("v.", "预订") give "n.书\nv.预订". A null
     * or empty list gives "".
     */
    private String formatDefinitions(List<Vocabulary.Definition> definitions) {
        if (definitions == null || definitions.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < definitions.size(); i++) {
            Vocabulary.Definition definition = definitions.get(i);
            sb.append(definition.pos).append(definition.definitionCn);
            if (i != definitions.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    private void bindViews() {
        wordView = findViewById(R.id.tv_word);
        pronView = findViewById(R.id.tv_pron);
        defnView = findViewById(R.id.tv_defn);
        soundIcon = (ImageView) findViewById(R.id.iv_sound);

        reportView = findViewById(R.id.tv_report);

        dividerView = findViewById(R.id.view_divider);
        exampleLayout = findViewById(R.id.layout_example);
        exampleContainer = findViewById(R.id.example_container);

        wordView.setTypeface(TypefaceCache.getTypeface(this, "Roboto-Bold.otf"));
        pronView.setTypeface(TypefaceCache.getTypeface(this, "NotoSans-Regular.otf"));
    }

    /**
     * Stops whatever is playing and moves the animation to the tapped icon. The request carries
     * the URL list, a local file in package directory 1 at the path derived from the audio id and
     * accent, and a cache file in directory 8 named by the MD5 of that path.
     */
    private void playAudio(ImageView btnPlay, String audioId, List<String> urls, AudioType audioType) {
        // stop playback
        audioPlayer.stop();
        audioAnimator.bind(btnPlay);
        String audioStorePath = AudioUtils.getWordAudioPath(audioId, audioType);
        final File saveFile = new File(StorageUtils.getPackageDir(this, 1), audioStorePath);
        AudioRequest request = new AudioRequest.AudioRequestBuilder()
                .setUrls(urls)
                .localFile(saveFile)
                .cacheFile(StorageUtils.getPackageDir(this, 8),
                        Md5Util.md5(audioStorePath))
                .build();
        audioPlayer.play(request);
    }

    /**
     * Clears old rows first so that a retry does not duplicate them. A null or empty list hides
     * both the divider and the example block.
     */
    private void showExamples(List<ExampleSentence> examples) {
        exampleContainer.removeAllViews();
        if (examples == null || examples.isEmpty()) {
            dividerView.setVisibility(View.GONE);
            exampleLayout.setVisibility(View.GONE);
            return;
        }
        dividerView.setVisibility(View.VISIBLE);
        exampleLayout.setVisibility(View.VISIBLE);

        int count = examples.size();
        for (int i = 0; i < count; i++) {
            ExampleSentence item = examples.get(i);
            ExampleViewHolder viewWrapper = new ExampleViewHolder(this, exampleContainer);
            // The second argument is true for every row but the last; with 3 examples it is true,
            // true, false.
            viewWrapper.bind(item, i != count - 1);
            exampleContainer.addView(viewWrapper.getView());
        }
    }

    /**
     * Colors every non-overlapping occurrence of keyword. The search resumes just past each match.
     * For "a cat and a cat" with keyword "cat", matches are found at 2 and 12, and the scan
     * restarts at 5 and then at 15, which ends the loop. keyword must be non-empty, or i never
     * advances; showSource only passes a non-empty summary.
     */
    private CharSequence highlightKeyword(String source, String keyword) {
        SpannableString spannableText = new SpannableString(source);
        final int highlightColor = getResources().getColor(R.color.color_28bea0_7f28bea0);
        int matchIndex;
        for (int i = 0; i < source.length(); i = matchIndex + keyword.length()) {
            matchIndex = source.indexOf(keyword, i);
            if (matchIndex == -1) {
                break;
            }
            spannableText.setSpan(new ForegroundColorSpan(highlightColor), matchIndex, matchIndex + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableText;
    }

    /**
     * The source block appears only when content, source name and summary are all non-empty and
     * sequence is non-zero; otherwise the whole container is hidden.
     */
    private void showSource(final Note note) {
        View root = findViewById(R.id.container_source);
        if (TextUtils.isEmpty(note.sourceContent) || TextUtils.isEmpty(note.sourceName)
                || TextUtils.isEmpty(note.summary) || note.sequence == 0) {
            root.setVisibility(View.GONE);
            return;
        }

        root.setVisibility(View.VISIBLE);
        TextView sourceText = findViewById(R.id.source_content);
        sourceText.setText(highlightKeyword(note.sourceContent, note.summary));

        TextView sourceRef = findViewById(R.id.source_ref);
        sourceRef.setText("来源 | " + note.sourceName);
        // Tapping the source name opens the extensive review of the note's lesson and seeks to the
        // note's sentence sequence.
        sourceRef.setOnClickListener(v -> {
            Lesson lesson = new Lesson(note.lessonId);
            lesson.isSinglePlay = true; // 原文音频只播放一次
            ReviewOption option = new ReviewOption(lesson);
            option.setSeekToSequence(note.sequence);
            Intent intent = ExtensiveReviewActivity.newIntentWithOption(v.getContext(), option);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        View soundIcon = findViewById(R.id.iv_note_sound);
        // Source audio is played straight from its URL, with no local or cache file, unlike the
        // word audio.
        if (TextUtils.isEmpty(note.sourceAudio)) {
            soundIcon.setVisibility(View.GONE);
        } else {
            soundIcon.setVisibility(View.VISIBLE);
            soundIcon.setOnClickListener(v -> {
                audioPlayer.stop();
                audioAnimator.bind((ImageView) v);
                AudioRequest request = new AudioRequest.AudioRequestBuilder()
                        .url(note.sourceAudio)
                        .build();
                audioPlayer.play(request);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Chooses UK pronunciation and audio when the user's setting is UK and US for any other value.
     * Missing sound data leaves the IPA and audio id empty and the URLs null.
     */
    private void showWord(final Note note) {
        final AudioType audioType = BdcSettingUtils.getAudioTypeForUser(this);

        String ipa = "";
        String audioId = "";
        List<String> audioUrls = null;
        // note.vocabWithSenses may be null, so it is checked before each read.
        Vocabulary.Audio sound = note.vocabWithSenses != null ? note.vocabWithSenses.sound : null;
        if (sound != null) {
            if (audioType == AudioType.UK) {
                ipa = sound.ipaUk;
                audioId = sound.audioUkName;
                audioUrls = sound.audioUkUrls;
            } else {
                ipa = sound.ipaUs;
                audioId = sound.audioUsName;
                audioUrls = sound.audioUsUrls;
            }
        }

        wordView.setText(note.vocabWithSenses != null ? note.vocabWithSenses.word : null);

        // An empty IPA hides the view, so the "//" that String.format makes from an empty string
        // is never shown.
        pronView.setVisibility(TextUtils.isEmpty(ipa) ? View.GONE : View.VISIBLE);
        pronView.setText(String.format("/%s/", ipa));

        List<Vocabulary.Definition> definitions = null;
        if (note.vocabWithSenses != null) {
            definitions = note.vocabWithSenses.senses;
        }
        // The definitions are formatted twice, once to test for emptiness and once to display
        // them; the view is hidden when nothing results.
        if (definitions == null || TextUtils.isEmpty(formatDefinitions(definitions))) {
            defnView.setVisibility(View.GONE);
        } else {
            defnView.setVisibility(View.VISIBLE);
            defnView.setText(formatDefinitions(definitions));
        }

        // The icon is hidden only when sound data exists but has an empty audio name; in every
        // other case it stays visible.
        soundIcon.setVisibility(sound != null && TextUtils.isEmpty(audioId) ? View.GONE : View.VISIBLE);
        // The lambda needs effectively final copies, because audioId and audioUrls are reassigned
        // in the accent branch above.
        final String audioName = audioId;
        final List<String> urls = audioUrls;
        soundIcon.setOnClickListener(v -> {
            playAudio((ImageView) v, audioName, urls, audioType);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        reportView.setOnClickListener(v -> {
            reportIssue(note);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Fills an issue report with the word, the note's vocabId and, when there is at least one
     * sense, the first sense's dictionary id, then opens the report screen.
     */
    private void reportIssue(Note note) {
        WordIssueActivity.WordIssueOrder order = new WordIssueActivity.WordIssueOrder();
        order.word = note.vocabWithSenses != null ? note.vocabWithSenses.word : null;
        order.id = note.vocabId;
        List<Vocabulary.Definition> definitions = null;
        if (note.vocabWithSenses != null) {
            definitions = note.vocabWithSenses.senses;
        }
        if (definitions != null && definitions.size() > 0) {
            order.dictId = definitions.get(0).dictionaryId;
        }
        startActivity(WordIssueActivity.createIntent(this, order));
    }

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocab_detail_v2);
        bindViews();

        // The animator toggles between the animated drawable and the resting icon. The listener
        // starts it on onStart and stops it on pause, finish and error; seek events are ignored.
        audioAnimator = new AudioAnimator(this, R.drawable.anim_wordbook_audio, R.drawable.icon_wordbook_audio_03);
        audioPlayer = new AudioPlayer(this);
        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onStart() {
                audioAnimator.start();
            }

            @Override
            public void onPause() {
                audioAnimator.stop();
            }

            @Override
            public void onSeek(long milliseconds, long duration) {
            }

            @Override
            public void onFinish() {
                audioAnimator.stop();
            }

            @Override
            public void onError() {
                audioAnimator.stop();
            }
        });

        // The note must arrive through createIntent; the retry listener and the first load both
        // use this parsed instance.
        Note note = Model.fromJson(getIntent().getStringExtra("extra_note"), Note.class);

        loader = LoadingDialog.create(this);
        loader.setFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadExamples(note);
            }
        });

        loadExamples(note);
    }
}
