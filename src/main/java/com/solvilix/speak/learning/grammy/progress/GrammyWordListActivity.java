/*
 * Screen that lists a grammar topic's vocabulary words and lets the user play each word's audio,
 * add a word to the vocabulary book or go on to the next step. The topic arrives as a parcelable
 * extra. Its comma-separated wechatKeyword string is split into ids, and each id is looked up. The
 * looked-up words are then paired with example sentences and vocabulary-book status, and the
 * result plus a trailing next-step row goes to the adapter. Load failures show the indicator's
 * failure view, whose retry reruns loadWordList. Closing or pressing back opens either the
 * dispatch screen or the topic detail screen, depending on fromDispatch.
 */
package com.solvilix.speak.learning.grammy.progress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.api.vocabularybook.VocabularyBookApi;
import com.solvilix.api.vocabularybook.VocabularyBookService;
import com.solvilix.api.vocabularybook.model.Exist;
import com.solvilix.api.vocabularybook.model.ExistListRes;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.api.V3ExampleSentenceApi;
import com.solvilix.biz.common.api.V3VocabularyApi;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.BdcSettingUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.learning.grammy.GrammyBaseActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import tracking.EventBuilder;
import tracking.EventTracker;
import animation.AudioAnimator;
import audio.AudioRequest;
import eq.Md5Util;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import adapter.ListItem;
import app.audio2.AudioPlayer;
import wordapi.ExampleSentenceService;
import wordapi.VocabularyService;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import sentence.ExampleSentence;

public class GrammyWordListActivity extends GrammyBaseActivity {

    private AudioType audioType;
    private GrammyWordAdapter adapter;
    /**
     * Ids taken from the topic's wechatKeyword with spaces removed; for example "a, b" becomes
     * {"a", "b"}.
     */
    private String[] wechatKeywords;
    private AudioPlayer audioPlayer;
    /**
     * One animator shared by all rows; each downloadAudio call rebinds it to the tapped view, and
     * the player's callbacks start and stop it.
     */
    private AudioAnimator audioAnimator;
    private TopicInfoRes topicInfo;
    /**
     * Chooses the screen returnToTopic opens, and is passed on to the key sentence screens.
     */
    private boolean fromDispatch;
    private IndicatorWrapper indicatorWrapper;

    /**
     * The extra keys here must match the ones read in onCreate and checked in isInvalidIntent.
     */
    public static Intent createIntent(Context context, TopicInfoRes topicInfo, boolean fromDispatch) {
        Intent intent = new Intent(context, GrammyWordListActivity.class);
        intent.putExtra("extra_topic_info", topicInfo);
        intent.putExtra("extra_is_from_dispatch", fromDispatch);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammy_word_list);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        indicatorWrapper = findViewById(R.id.indicator_wrapper);
        adapter = new GrammyWordAdapter(this);
        // Read once per screen; every word's local audio path is derived from it.
        audioType = BdcSettingUtils.getAudioTypeForUser(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The failure view's retry simply reruns the whole load from the keyword lookups.
        indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
            @Override
            public void onHandleFailure() {
                loadWordList();
            }
        });
        adapter.setListener(new GrammyWordAdapter.GrammyWordAdapterListener() {
            @Override
            public void onNextStep() {
                // The click is tracked only when a topic is present, but the next screen opens
                // either way.
                if (topicInfo != null) {
                    trackNextClick(ProgressDispatchActivity.bundleTitle, topicInfo.title);
                }
                openKeySentence();

            }

            @Override
            public void onAddWord(int position, String summary, String vocId) {
                addNewWord(position, summary, vocId);
            }

            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onLoadImage(ImageView view, String word, List<String> pronunciations) {
                downloadAudio(view, word, pronunciations);
            }
        });
        initToolbar();
        initAudioPlayer();
        Intent i = getIntent();
        // Without a topic extra the screen finishes; returning here keeps the topicInfo
        // dereference below from running on null.
        if (isInvalidIntent(i)) {
            finish();
            return;
        }
        topicInfo = i.getParcelableExtra("extra_topic_info");
        // Defaults to true when the extra is absent.
        fromDispatch = i.getBooleanExtra("extra_is_from_dispatch", true);
        wechatKeywords = topicInfo.wechatKeyword.replace(" ", "").split(",");
        loadWordList();
    }

    /**
     * Adds the word at position to the vocabulary book and, on success, flags its row as added and
     * refreshes the list. The unique code is formatted from the topic's bundle id, the topic id
     * and the vocab id. The position must still index the adapter's items when the reply arrives,
     * or items.get throws.
     */
    private void addNewWord(final int position, String summary, final String id) {
        VocabularyBookApi.NewWordReq req = new VocabularyBookApi.NewWordReq();
        // Business id 4 is the same one fetchExistingWords checks, so a word added here reads as
        // added on the next load.
        req.businessId = 4;
        req.summary = summary;
        req.vocabId = id;
        req.uniqueCode = getString(R.string.common_add_new_word_unicode_2, topicInfo.bundleId, topicInfo.id, id);
        showProgressDialog();
        VocabularyBookService.getInstance(getApplicationContext())
                .addNewWord(req)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        List<ListItem> items = adapter.getItems();
                        ListItem item = items.get(position);
                        // Only word rows carry the added flag; the next-step row is left alone.
                        if (item instanceof GrammyWordHolder.GrammyWordItem) {
                            GrammyWordHolder.GrammyWordItem wordItem = (GrammyWordHolder.GrammyWordItem) item;
                            wordItem.added = true;
                            items.set(position, wordItem);
                            adapter.notifyDataSetChanged();
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // When the common handler does not consume the error, its message is shown
                        // as a toast.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    private void returnToTopic() {
        if (fromDispatch) {
            startActivity(ProgressDispatchActivity.newIntent(this));
        } else {
            startActivity(GrammyTopicDetailActivity.newIntent(this));
        }
    }


    /**
     * With no topic, or an empty keySentenceAuthExpr, this goes to the key sentence screen;
     * otherwise it goes to the typical expression screen. Both receive the same topic and
     * fromDispatch.
     */
    private void openKeySentence() {
        if (topicInfo == null || TextUtils.isEmpty(topicInfo.keySentenceAuthExpr)) {
            startActivity(GrammyKeySentenceActivity.createIntent(this, topicInfo, fromDispatch));
        } else {
            startActivity(GrammyTypicalExpressionActivity.createIntent(this, topicInfo, fromDispatch));
        }
    }

    /**
     * Playback start starts the icon animation, and pause, finish and error stop it; seek updates
     * are ignored.
     */
    private void initAudioPlayer() {
        audioAnimator = new AudioAnimator(this, R.drawable.anim_grammy_word_list_audio, R.drawable.icon_grammy_word_audio_play);
        audioPlayer = new AudioPlayer(this);
        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onStart() {
                audioAnimator.startAnimation();
            }

            @Override
            public void onSeek(long timemills, long durationmills) {
            }

            @Override
            public void onPause() {
                audioAnimator.stopAnimation();
            }

            @Override
            public void onFinish() {
                audioAnimator.stopAnimation();
            }

            @Override
            public void onError() {
                audioAnimator.stopAnimation();
            }
        });
    }

    /**
     * Adapts the shared toolbar layout: it marks the grammy_tv_tab_sentence tab as selected, gives
     * the middle and right spacers weight 2, and routes the close icon to returnToTopic.
     */
    private void initToolbar() {
        View view = findViewById(R.id.grammy_fake_toolbar);
        TextView wordsTab = view.findViewById(R.id.grammy_tv_tab_sentence);
        wordsTab.setSelected(true);
        View middleSpace = view.findViewById(R.id.grammy_space_middle);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) middleSpace.getLayoutParams();
        params.weight = 2;
        // Setting the params back is what makes the changed weight take effect.
        middleSpace.setLayoutParams(params);

        View rightSpace = view.findViewById(R.id.grammy_space_right);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightSpace.getLayoutParams();
        rightParams.weight = 2;
        rightSpace.setLayoutParams(rightParams);

        view.findViewById(R.id.grammy_iv_close_page).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                returnToTopic();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * super is not called, so back never just pops this screen; it opens the topic screen chosen
     * by returnToTopic.
     */
    @Override
    public void onBackPressed() {
        returnToTopic();
    }

    private boolean isInvalidIntent(Intent intent) {
        return intent == null || intent.getParcelableExtra("extra_topic_info") == null;
    }

    /**
     * 播放音频
     */
    private void downloadAudio(ImageView view, String word, List<String> audioUrls) {
        // Binding first makes the player callbacks that follow animate the tapped view.
        audioAnimator.bindView(view);
        String audioPath = AudioUtils.getWordAudioPath(word, audioType);
        // The local file lives under getPackageDir with 1 at the word's audio path, which depends
        // on both the word and the user's audio type.
        String dirPath = StorageUtils.getPackageDir(this, 1);
        File targetFile = new File(dirPath, audioPath);
        // The cache entry sits under getPackageDir with 8 and is named by the MD5 of the same
        // audio path; audioUrls must not be null.
        AudioRequest request = new AudioRequest.AudioRequestBuilder()
                .setUrls(audioUrls.toArray(new String[0]))
                .localFile(targetFile)
                .cacheFile(StorageUtils.getPackageDir(this, 8), Md5Util.md5(audioPath))
                .build();
        audioPlayer.play(request);
    }

    /**
     * 翻页点击事件上传
     */
    private void trackNextClick(String bundleName,String topicName ) {
        // Sends a Grammy_WordsNext event carrying the bundle and topic names.
        EventBuilder builder = EventTracker.getInstance().newEvent("Grammy_WordsNext");
        builder.put("bundle_name", bundleName);
        builder.put("topic_name", topicName);
        builder.send();
    }

    /**
     * 显示loading
     */
    private void showLoading() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showLoading();
        }
    }

    /**
     * 网络请求结束，显示内容
     */
    private void showContent() {
        if (indicatorWrapper != null) {
            indicatorWrapper.hideIndicator();
        }
    }

    /**
     * 显示网络请求失败view
     */
    private void showError() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showFailureIndicator();
        }
    }

    /**
     * Prunes the looked-up words, then zips their details with their vocabulary-book status into
     * one list. Null entries and entries with an empty id are removed from data in place, and the
     * ids that remain are collected. In the merge, each item's added flag comes from the status
     * map, and its statusCount is set to the map's size. On success, the items plus a trailing
     * next-step row replace the adapter's list.
     */
    public void loadWordsWithStatus(final List<V3VocabularyApi.VocData> data) {
        final List<String> ids = new ArrayList<>();
        // The iterator's own remove is used because removing from the list during a for-each would
        // throw ConcurrentModificationException.
        for (Iterator<V3VocabularyApi.VocData> vocData = data.iterator(); vocData.hasNext(); ) {
            V3VocabularyApi.VocData vocData1 = vocData.next();
            if (vocData1 == null || TextUtils.isEmpty(vocData1.id)) {
                vocData.remove();
                continue;
            }
            ids.add(vocData1.id);
        }
        Observable.zip(loadWordDetails(data), fetchExistingWords(ids), new Func2<List<GrammyWordHolder.GrammyWordItem>, HashMap<String, Boolean>, List<GrammyWordHolder.GrammyWordItem>>() {

            @Override
            public List<GrammyWordHolder.GrammyWordItem> call(List<GrammyWordHolder.GrammyWordItem> wordItems, HashMap<String, Boolean> hashMap) {
                for (GrammyWordHolder.GrammyWordItem wordItem : wordItems) {
                    if (wordItem == null || wordItem.vocData == null) {
                        continue;
                    }
                    String id = wordItem.vocData.id;
                    // A null map (empty or missing response) leaves every item's flags at their
                    // defaults.
                    if (hashMap != null) {
                        Boolean isAdded = hashMap.get(id);
                        // Ids absent from the map count as not added; with the map {a: true}, item
                        // a gets true and item b gets false.
                        wordItem.added = isAdded != null ? isAdded : false;
                        // Every item gets the same count; a map with 3 entries sets 3 on each
                        // item.
                        wordItem.statusCount = hashMap.size();
                    }
                }

                return wordItems;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<List<GrammyWordHolder.GrammyWordItem>>() {
                    @Override
                    public void onSuccess(List<GrammyWordHolder.GrammyWordItem> data) {
                        List<ListItem> result = new ArrayList<>();
                        result.addAll(data);
                        // The next-step row is always appended last, after all word rows.
                        result.add(new GrammyNextStepHolder.GrammyNextStepItem());
                        adapter.setItems(result);
                        showContent();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        showError();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取词的详情
     */
    public Observable<List<GrammyWordHolder.GrammyWordItem>> loadWordDetails(List<V3VocabularyApi.VocData> data) {
        // Builds one item per word concurrently with flatMap and collects them with toList.
        // flatMap merges results as they complete, so the list order can differ from the input
        // order. Any error replaces the whole list with null.
        return Observable.from(data)
                .flatMap(new Func1<V3VocabularyApi.VocData, Observable<GrammyWordHolder.GrammyWordItem>>() {
                    @Override
                    public Observable<GrammyWordHolder.GrammyWordItem> call(final V3VocabularyApi.VocData vocData) {
                        return loadWordItem(vocData, vocData.id);
                    }
                })
                .toList()
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<GrammyWordHolder.GrammyWordItem>>>() {
                    @Override
                    public Observable<? extends List<GrammyWordHolder.GrammyWordItem>> call(Throwable throwable) {
                        return Observable.just(null);
                    }
                });
    }

    public Observable<GrammyWordHolder.GrammyWordItem> loadWordItem(final V3VocabularyApi.VocData word, String wordId) {
        // Pairs the word with its example sentences. Each search result is copied into an
        // ExampleSentence with its id, contentCn and contentEn. A failed search yields null
        // sentences instead of failing the word.
        return Observable.zip(Observable.just(word), ExampleSentenceService.getInstance(GrammyWordListActivity.this).search(wordId).flatMap(new Func1<List<V3ExampleSentenceApi.ExampleData>, Observable<List<ExampleSentence>>>() {
            @Override
            public Observable<List<ExampleSentence>> call(List<V3ExampleSentenceApi.ExampleData> exampleData) {
                return Observable.from(exampleData)
                        .flatMap(new Func1<V3ExampleSentenceApi.ExampleData, Observable<ExampleSentence>>() {
                            @Override
                            public Observable<ExampleSentence> call(V3ExampleSentenceApi.ExampleData example) {
                                ExampleSentence item = new ExampleSentence();
                                item.id = example.id;
                                item.contentCn = example.contentCn;
                                item.contentEn = example.contentEn;
                                return Observable.just(item);
                            }
                        })
                        .toList();
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<List<ExampleSentence>>>() {
            @Override
            public Observable<List<ExampleSentence>> call(Throwable throwable) {
                return Observable.just(null);
            }
        }), new Func2<V3VocabularyApi.VocData, List<ExampleSentence>, GrammyWordHolder.GrammyWordItem>() {
            @Override
            public GrammyWordHolder.GrammyWordItem call(V3VocabularyApi.VocData vocData, List<ExampleSentence> sentences) {
                GrammyWordHolder.GrammyWordItem item = new GrammyWordHolder.GrammyWordItem();
                item.sentences = sentences;
                item.vocData = vocData;
                return item;
            }
        });
    }

    /**
     * 获取全部单词
     */
    public void loadWordList() {
        showLoading();
        // Looks up every keyword concurrently and collects the results into one list. A failed
        // lookup yields an empty VocData, which loadWordsWithStatus drops if its id is empty.
        Observable.from(wechatKeywords)
                .flatMap(new Func1<String, Observable<V3VocabularyApi.VocData>>() {
                    @Override
                    public Observable<V3VocabularyApi.VocData> call(String wordId) {
                        return VocabularyService.getInstance(getApplicationContext()).lookup(wordId)
                                .onErrorReturn(new Func1<Throwable, V3VocabularyApi.VocData>() {
                                    @Override
                                    public V3VocabularyApi.VocData call(Throwable throwable) {
                                        return new V3VocabularyApi.VocData();
                                    }
                                });
                    }
                })
                .onErrorReturn(new Func1<Throwable, V3VocabularyApi.VocData>() {
                    @Override
                    public V3VocabularyApi.VocData call(Throwable throwable) {
                        return new V3VocabularyApi.VocData();
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<List<V3VocabularyApi.VocData>>() {
                    @Override
                    public void onSuccess(List<V3VocabularyApi.VocData> data) {
                        // Runs on the main thread; the status and detail requests it starts make
                        // up the second stage of the load.
                        loadWordsWithStatus(data);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        showError();
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * 判断当前词是否已经在生词本
     */
    private Observable<HashMap<String, Boolean>> fetchExistingWords(List<String> vocabIds) {
        // Asks the book service which ids are in business 4 and maps the reply to vocabId →
        // exists. A null or empty reply gives null, and a failed request gives an empty map, so
        // this side never fails the zip.
        return VocabularyBookService.getInstance(GrammyWordListActivity.this)
                .checkWordsInBusiness(4, vocabIds)
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ExistListRes, HashMap<String, Boolean>>() {
                    @Override
                    public HashMap<String, Boolean> call(ExistListRes res) {
                        if (res != null && res.objects != null && !res.objects.isEmpty()) {
                            List<Exist> existList = res.objects;
                            HashMap<String, Boolean> wordStatuses = new HashMap<>();
                            for (Exist exist : existList) {
                                // If an id appears twice, its later entry wins.
                                wordStatuses.put(exist.vocabId, exist.exists);
                            }
                            return wordStatuses;
                        }
                        return null;
                    }
                })
                .onErrorReturn(new Func1<Throwable, HashMap<String, Boolean>>() {
                    @Override
                    public HashMap<String, Boolean> call(Throwable throwable) {
                        return new HashMap<>();
                    }
                });
    }

    @Override
    protected void onStop() {
        // Stops playback while the screen is hidden; the player is kept for reuse.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the player, since the screen is going away.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onDestroy();
    }
}
