/*
 * Shows one vocabulary entry, chosen by the id in the extra_vocab_id extra: its word,
 * pronunciation, definitions and example sentences. It also has buttons to play the word's audio
 * and to report a problem with the word. onCreate binds views and sets up the player, whose
 * callbacks drive the speaker animation, then calls fetchVocabDetail. That method zips the example
 * search with the detail request into one VocabDetail. On success bindVocabulary and showExamples
 * fill the page. A failed detail request shows the failure view, whose retry repeats the fetch,
 * while a failed example search only hides the example section.
 */
package com.solvilix.speak.vocabularybook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.api.vocabularybook.VocabularyBookService;
import com.solvilix.api.vocabularybook.model.Vocabulary;
import com.solvilix.api.vocabularybook.model.VocabularyDetailRes;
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

import rx.android.schedulers.AndroidSchedulers;

import eq.Md5Util;

import rx.functions.Func2;
import rx.functions.Func1;

import gp.ExampleViewHolder;

import sentence.ExampleSentence;
import ip.VocabDetail;

import java.io.File;
import java.util.List;

import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import mr.LoadingDialog;

import animation.AudioAnimator;

import app.audio2.AudioPlayer;

import rx.Observable;
import rx.schedulers.Schedulers;

import wordapi.ExampleSentenceService;

import logging.Logger;

import audio.AudioRequest;

public class VocabDetailActivity extends ListenActivity {

    private TextView
            wordText,
            pronText,
            definitionText;
    private ImageView soundButton;
    private View reportButton, dividerView, exampleLayout;
    private LinearLayout exampleContainer;

    /**
     * Plays the word audio; the listener set in onCreate starts and stops audioAnimator from its
     * callbacks.
     */
    private AudioPlayer audioPlayer;
    private AudioAnimator audioAnimator;

    private LoadingDialog pageController;

    /**
     * Each line joins a definition's pos and definitionCn with no separator, and lines are joined
     * by newline with none at the end. For example, two senses with pos n. and v. and texts A and
     * B give "n.A\nv.B". Null or empty input gives an empty string.
     */
    private String buildDefinitionText(List<Vocabulary.Definition> definitions) {
        if (definitions == null || definitions.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < definitions.size(); i += 1) {
            Vocabulary.Definition definition = definitions.get(i);
            String text = definition.pos + definition.definitionCn;
            builder.append(text);
            if (i != definitions.size() - 1) {
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    private void bindViews() {
        wordText = findViewById(R.id.tv_word);
        pronText = findViewById(R.id.tv_pron);
        definitionText = findViewById(R.id.tv_defn);
        soundButton = findViewById(R.id.iv_sound);
        reportButton = findViewById(R.id.tv_report);
        dividerView = findViewById(R.id.view_divider);
        exampleLayout = findViewById(R.id.layout_example);
        exampleContainer = findViewById(R.id.example_container);

        wordText.setTypeface(TypefaceCache.getTypeface(this, "Roboto-Bold.otf"));
        pronText.setTypeface(TypefaceCache.getTypeface(this, "NotoSans-Regular.otf"));
    }

    /**
     * The request gets the URL list, a local file named by the word audio path under package dir
     * 1, and a cache file under package dir 8 named by the MD5 of that path. The animator is
     * attached to the tapped view first, so the player callbacks animate that icon.
     */
    private void playAudio(ImageView view, String audioName, List<String> audioUrls, AudioType audioType) {
        audioAnimator.attach(view);
        String audioKey = AudioUtils.getWordAudioPath(audioName, audioType);

        String localPath = StorageUtils.getPackageDir(this, 1);
        File myFile = new File(localPath, audioKey);
        AudioRequest request = new AudioRequest.AudioRequestBuilder()
                .setUrls(audioUrls)
                .localFile(myFile)
                .cacheFile(StorageUtils.getPackageDir(this, 8), Md5Util.md5(audioKey))
                .build();

        audioPlayer.play(request);
    }

    private void fetchVocabDetail(String vocabId) {
        pageController.showLoading();

        // 同时请求例句和单词详情，例句请求失败时不影响详情的展示
        Observable.zip(ExampleSentenceService.getInstance(this).search(vocabId).
                flatMap(new Func1<List<V3ExampleSentenceApi.ExampleData>, Observable<List<ExampleSentence>>>() {
            @Override
            public Observable<List<ExampleSentence>> call(List<V3ExampleSentenceApi.ExampleData> exampleDatas) {
                // Each ExampleData becomes an ExampleSentence with its id and both texts. toList
                // gathers them into the single list that zip pairs with the detail; an empty
                // search result gives an empty list.
                return Observable.from(exampleDatas).
                        flatMap(new Func1<V3ExampleSentenceApi.ExampleData, Observable<ExampleSentence>>() {
                            @Override
                            public Observable<ExampleSentence> call(V3ExampleSentenceApi.ExampleData exampleData) {
                                ExampleSentence exampleSentence = new ExampleSentence();
                                exampleSentence.id = exampleData.id;
                                exampleSentence.contentCn = exampleData.contentCn;
                                exampleSentence.contentEn = exampleData.contentEn;
                                return Observable.just(exampleSentence);

                            }
                        })
                        .toList();
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<List<ExampleSentence>>>() {
            @Override
            public Observable<List<ExampleSentence>> call(Throwable throwable) {
                // 例句获取失败时返回null
                return Observable.just(null);
            }
        }), VocabularyBookService.getInstance(this).fetchVocabularyInfo(vocabId), new Func2<List<ExampleSentence>, VocabularyDetailRes, VocabDetail>() {
            @Override
            public VocabDetail call(List<ExampleSentence> sentences, VocabularyDetailRes detailRes) {
                // zip waits for one item from each source. sentences is null when the example
                // search failed, and the vocabulary comes from the detail response.
                VocabDetail detailEntity = new VocabDetail();
                detailEntity.examples = sentences;
                detailEntity.vocabulary = detailRes.vocabulary;
                return detailEntity;
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new SBRespHandler<VocabDetail>() {
            @Override
            public void onSuccess(VocabDetail vocabularyDetail) {

                // Content is shown before binding. A null or empty example list makes showExamples
                // hide the example section.
                pageController.showContent();
                bindVocabulary(vocabularyDetail.vocabulary);
                showExamples(vocabularyDetail.examples);
            }

            @Override
            public void onFailure(RespException error) {
                // Because example errors were already replaced by null, a failure here comes from
                // the detail side. The failure view's listener from onCreate retries the fetch.
                pageController.showFailure();
                showToast(error.getMessage());
                Logger.logException("VocabDetailActivity", "fetchVocabDetail", error);
            }
        });
    }

    private void showExamples(List<ExampleSentence> examples) {
        // Old rows are cleared first, so a retry or rebind does not stack duplicate example views.
        exampleContainer.removeAllViews();
        if (examples != null && !examples.isEmpty()) {
            dividerView.setVisibility(View.VISIBLE);
            exampleLayout.setVisibility(View.VISIBLE);
            int size = examples.size();
            for (int i = 0; i < size; i += 1) {
                ExampleSentence exampleEntity = examples.get(i);
                ExampleViewHolder exampleView = new ExampleViewHolder(this, exampleContainer);
                // Each row except the last passes true as the second bind argument. For three
                // examples, rows 0 and 1 pass true and row 2 passes false.
                boolean isLast = (i == size - 1);
                exampleView.bind(exampleEntity, !isLast);
                exampleContainer.addView(exampleView.getView());
            }
        } else {
            dividerView.setVisibility(View.GONE);
            exampleLayout.setVisibility(View.GONE);
        }
    }

    private void bindVocabulary(final Vocabulary vocabulary) {
        // A UK setting picks the UK IPA, audio name and URLs; any other setting picks the US
        // fields.
        AudioType audioType = BdcSettingUtils.getAudioTypeForUser(this);

        String phone = "";
        final String audioName;
        final List<String> audioUrls;
        Vocabulary.Audio sound = vocabulary.sound;
        if (sound != null) {
            if (audioType == AudioType.UK) {
                phone = sound.ipaUk;
                audioName = sound.audioUkName;
                audioUrls = sound.audioUkUrls;
            } else {
                phone = sound.ipaUs;
                audioName = sound.audioUsName;
                audioUrls = sound.audioUsUrls;
            }
        } else {
            // Without sound data the name is empty and the URL list null. Both locals are final,
            // and both branches assign them, so the click listener can capture them.
            audioName = "";
            audioUrls = null;
        }
        String wordText = vocabulary.word;
        this.wordText.setText(wordText);

        // The text is always set, but the view is hidden when the IPA is empty, so a bare "//" is
        // never shown.
        pronText.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        pronText.setText(String.format("/%s/", phone));

        List<Vocabulary.Definition> definitions = vocabulary.senses;

        // buildDefinitionText runs twice, once to test for empty text and once to set it; both
        // calls build the same string.
        if (definitions == null || TextUtils.isEmpty(buildDefinitionText(definitions))) {
            definitionText.setVisibility(View.GONE);
        } else {
            definitionText.setVisibility(View.VISIBLE);
            definitionText.setText(buildDefinitionText(definitions));
        }

        // The button is hidden only when sound exists but the chosen accent's audio name is empty.
        // For example, a UK user with an empty audioUkName sees no button, while an entry with no
        // sound object at all still shows one.
        soundButton.setVisibility((sound == null || !TextUtils.isEmpty(audioName)) ? View.VISIBLE : View.GONE);
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                playAudio((ImageView) view, audioName, audioUrls, audioType);
                // The analytics helper records the click after the action has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                openWordIssue(vocabulary);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The report carries the word, its id and, when any sense exists, the dictionaryId of the
     * first sense. With no senses, dictId is left unset.
     */
    private void openWordIssue(Vocabulary vocabulary) {
        WordIssueActivity.WordIssueOrder issueOrder = new WordIssueActivity.WordIssueOrder();
        issueOrder.word = vocabulary.word;
        issueOrder.id = vocabulary.vocabularyId;
        List<Vocabulary.Definition> deinitions = vocabulary.senses;
        if (deinitions != null && deinitions.size() > 0) {
            issueOrder.dictId = vocabulary.senses.get(0).dictionaryId;
        }
        startActivity(WordIssueActivity.createIntent(this, issueOrder));
    }

    /**
     * onCreate reads the id back from the same extra key.
     */
    public static Intent createIntent(Context context, String vocabId) {
        Intent intent = new Intent(context, VocabDetailActivity.class);
        intent.putExtra("extra_vocab_id", vocabId);
        return intent;
    }

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocab_detail);
        bindViews();
        audioAnimator = new AudioAnimator(this, R.drawable.anim_wordbook_audio, R.drawable.icon_wordbook_audio_03);
        audioPlayer = new AudioPlayer(this);
        // onStart starts the animation; pause, finish and error stop it, and seeks are ignored, so
        // the icon animates only between start and one of those events.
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
            public void onFinish() {
                audioAnimator.stop();
            }

            @Override
            public void onError() {
                audioAnimator.stop();
            }

            @Override
            public void onSeek(long from, long to) {
            }
        });

        // getStringExtra gives null when the extra is missing. The id is captured so a retry from
        // the failure view refetches the same entry.
        final String vocabId = getIntent().getStringExtra("extra_vocab_id");

        pageController = LoadingDialog.create(this);
        // The retry listener is registered before the first fetch, so a failure from that first
        // request can already be retried.
        pageController.setFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                fetchVocabDetail(vocabId);
            }
        });
        fetchVocabDetail(vocabId);
    }

}
