/*
 * Lists the user's saved words page by page and lets them delete a selection. listLoader fetches
 * pages of 15 from the vocabulary service: a refresh replaces the adapter items and shows the
 * total, a later page appends, and an empty page ends paging. The Manage and Cancel menu items
 * toggle manage mode, which shows the delete button and puts the adapter into selection. The
 * delete button asks for confirmation and then calls the service. Adapter callbacks open a word's
 * detail page, enable the delete button when something is selected, and play word audio through
 * the shared player and animator.
 */
package com.solvilix.speak.vocabularybook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import animation.AudioAnimator;

import audio.AudioRequest;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.api.vocabularybook.VocabularyBookService;
import com.solvilix.api.vocabularybook.model.Vocabulary;
import com.solvilix.api.vocabularybook.model.VocabularyInfo;
import com.solvilix.api.vocabularybook.model.VocabularyList;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.BdcSettingUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.misc.cview.PagedLoader;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.trello.rxlifecycle.android.ActivityEvent;

import androidx.appcompat.app.AlertDialog;

import eq.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.audio2.AudioPlayer;

import rx.Observable;
import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;

import mvp.ErrorToaster;

import tracking.EventTracker;

import vocabbook.VocabListSwitch;

import wordlist.VocabAdapter;

public class VocabListActivity extends ListenActivity implements View.OnClickListener {

    /**
     * Connected to the recycler view in onCreate, which triggers the first fetch through refresh
     * and later fetches when more pages are needed.
     */
    private final PagedLoader<VocabularyList> listLoader = new PagedLoader<VocabularyList>() {
        @Override
        protected Observable<VocabularyList> fetchPage(int page) {
            return VocabularyBookService
                    .getInstance(VocabListActivity.this)
                    .fetchVocabularyList(15, page);
        }

        @Override
        protected void onMoreLoaded(VocabularyList response) {
            updateList(response.total, response.objects, false);
        }

        @Override
        protected void onRefreshLoaded(VocabularyList response) {
            updateList(response.total, response.objects, true);
            VocabListActivity.this.showTotal(response.total);
        }

        @Override
        protected boolean isEndPage(VocabularyList response) {
            List<VocabularyInfo> words = response.objects;
            return words == null || words.isEmpty();
        }
    };

    private ViewGroup totalLayout;
    private TextView totalText;

    private Button deleteButton;

    // playback
    private VocabAdapter wordAdapter;
    private AudioAnimator audioAnimator;
    private AudioType audioType;
    private AudioPlayer audioPlayer;

    /**
     * These stay null until onCreateOptionsMenu runs, which can happen after the first page has
     * loaded; updateList checks manageItem for that reason.
     */
    private MenuItem manageItem, cancelItem;

    /**
     * Chooses the V2 list screen when the VocabListSwitch check passes, and this class otherwise.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, VocabListSwitch.isV2Enabled(context) ? VocabListActivityV2.class : VocabListActivity.class);
    }

    /**
     * A total of 0 or less hides the banner. A total of 12 shows "单词 12 个…", with the number
     * colored.
     */
    private void showTotal(int total) {
        totalLayout.setVisibility(View.VISIBLE);
        if (total <= 0) {
            totalLayout.setVisibility(View.GONE);
            return;
        }
        totalText.setText(Html.fromHtml("单词 <font color=\"#28bea0\">" + total + "</font> 个，可在单词APP生词本中学习"));
    }

    /**
     * Entering manage mode with no items shows a hint and changes nothing; leaving it is always
     * allowed. Manage and Cancel are kept mutually visible.
     */
    private void setManageMode(boolean b) {
        if (b && wordAdapter != null && !wordAdapter.hasItems()) {
            showToast("快去添加生词吧~");
            return;
        }
        deleteButton.setVisibility(b ? View.VISIBLE : View.GONE);
        wordAdapter.setManageMode(b);
        manageItem.setVisible(!b);
        cancelItem.setVisible(b);
    }

    /**
     * On refresh, an empty list hides both menu items. Otherwise Manage is shown unless Cancel is
     * visible, which keeps manage mode as it was. A VocabularyInfo with no vocabulary still yields
     * a row that carries only the total.
     */
    private void updateList(int total, List<VocabularyInfo> vocabularyList, boolean isRefresh) {
        if (isRefresh && manageItem != null) {
            if (vocabularyList.isEmpty()) {
                manageItem.setVisible(false);
                cancelItem.setVisible(false);
            } else {
                manageItem.setVisible(!cancelItem.isVisible());
            }
        }

        List<VocabAdapter.VocabItem> items = new ArrayList<>();
        for (VocabularyInfo info : vocabularyList) {
            Vocabulary word = info.vocabulary;
            VocabAdapter.VocabItem item = new VocabAdapter.VocabItem();
            item.total = total;
            if (word != null) {
                item.word = word.word;
                item.sound = word.sound;
                item.vocabularyId = word.vocabularyId;
                item.senses = word.senses;
            }
            items.add(item);
        }
        wordAdapter.setItems(items, isRefresh);
    }

    /**
     * Sends the selected ids as a list on the io scheduler. The subscription ends at DESTROY, so
     * callbacks do not touch a destroyed screen. On success, only the selected rows are removed
     * locally, without a reload.
     */
    private void deleteWords(Set<String> words) {
        List<String> wordList = new ArrayList<>(words);
        VocabularyBookService.getInstance(this)
                .deleteVocabulary(wordList)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        wordAdapter.removeSelected();
                        showToast("删除成功");
                    }

                    @Override
                    public void onFailure(RespException e) {
                        showToast("删除失败：" + e.getMessage());
                    }
                });
    }

    /**
     * The delete only runs from the positive button and uses the adapter's selection at the moment
     * of the tap.
     */
    private void confirmDelete() {
        new AlertDialog.Builder(VocabListActivity.this)
                .setTitle("确定移除这些单词吗？")
                .setMessage("移除后，这些单词将不会出现在所有产品的生词本中哦～")
                .setPositiveButton("移除", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // delete
                        if (VocabListActivity.this.wordAdapter != null) {
                            Set<String> words = VocabListActivity.this.wordAdapter.getSelectedIds();
                            deleteWords(words);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * Opens the installed app when the package manager has a launch intent for it. Otherwise it
     * opens the store page, and if no activity can handle that URI, the exception is caught and a
     * hint is shown.
     */
    private void openSentenceApp() {
        PackageManager packageManager = getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage("com.solvilix.sentence");
        if (launchIntent != null) {
            startActivity(launchIntent);
            return;
        }

        try {
            Uri uri = Uri.parse("market://details?id=com.solvilix.sentence");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            ErrorToaster.showMessage("请在应用市场中下载");
        }
    }

    /**
     * audioType is assigned at the end of onCreate, before any row can be tapped, and picks the
     * accent used in the stored file path.
     */
    private void playAudio(ImageView btnPlay, String audioId, List<String> urls) {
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

    @Override
    protected Toolbar findToolbarById() {
        return (Toolbar) findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocab_list);

        totalLayout = (ViewGroup) findViewById(R.id.layout_total);
        totalText = (TextView) findViewById(R.id.tv_total);
        Button toWordsBtn = (Button) findViewById(R.id.btn_to_words);
        toWordsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventTracker.getInstance().event("ExtListen_ClickWordAppBtn").send();
                openSentenceApp();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        LoadingRecyclerView recyclerView = (LoadingRecyclerView) findViewById(R.id.rv_content);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        // The delete button starts hidden and disabled. Manage mode shows it, and a non-empty
        // selection enables it.
        deleteButton.setEnabled(false);
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(this);

        recyclerView.setListener(listLoader);
        wordAdapter = new VocabAdapter(this);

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

        // onItemLongClick only defers to the interface's default method.
        wordAdapter.setListener(new VocabAdapter.VocabItemListener() {
            @Override
            public void onItemLongClick(VocabAdapter.VocabItem item) {
                VocabAdapter.VocabItemListener.super.onItemLongClick(item);
            }

            @Override
            public void onItemClick(VocabAdapter.VocabItem item) {
                // A row tap opens the detail screen by vocabulary id.
                startActivity(VocabDetailActivity.createIntent(VocabListActivity.this, item.vocabularyId));
            }

            @Override
            public void onSelectionChanged(int count, boolean enable) {
                Set<String> deleteWords = wordAdapter.getSelectedIds();
                deleteButton.setEnabled(!deleteWords.isEmpty());
            }

            @Override
            public void onPlayAudio(ImageView btnPlay, String audioId, List<String> urls) {
                playAudio(btnPlay, audioId, urls);
            }
        });

        recyclerView.setAdapter(wordAdapter);
        // Loads the first page through listLoader.onRefreshLoaded.
        recyclerView.refresh();

        audioType = BdcSettingUtils.getAudioTypeForUser(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_vocab_list_page, menu);
        manageItem = menu.findItem(R.id.manage);
        cancelItem = menu.findItem(R.id.cancel);
        // Manage is offered only if the adapter already holds items, and Cancel starts hidden
        // because the screen opens outside manage mode.
        manageItem.setVisible(wordAdapter != null && wordAdapter.hasItems());
        cancelItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels pending page requests and frees the player so that neither outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        listLoader.cancel();
        audioPlayer.release();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The activity listens only to the delete button, so other ids fall through to tracking
        // alone.
        if (v.getId() == R.id.btn_delete) {
            confirmDelete();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rtn = true;
        // Unknown menu ids go to the superclass, and its result is returned after tracking.
        switch (item.getItemId()) {
            case R.id.manage:
                setManageMode(true);
                break;
            case R.id.cancel:
                setManageMode(false);
                break;
            default:
                rtn = super.onOptionsItemSelected(item);
                break;
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return rtn;
    }
}
