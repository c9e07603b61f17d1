/*
 * Renders the vocabulary summary screen as a RecyclerView of an optional keyword header followed
 * by vocabulary rows, using a MultiTypeAdapter over the shared items list. Row actions from
 * VocabularyItemAdapter arrive as adapter positions and are checked against items before use. Adds
 * are styled as done at once and sent to the presenter, which answers through onLearningIdChanged
 * or onAddFailed. Audio taps build an AudioTask that PronouncePlayer plays, while its callbacks
 * start and stop the AudioPlayer icon animation on the tapped view.
 */
package com.solvilix.biz.elevator.task.summary.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.api.bdc.model.VocabularyInfo.AudioAddresses;
import com.solvilix.api.bdc.model.VocabularyInfo.Pronunciations;
import com.solvilix.biz.common.model.Search;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.AudioTypeUtils;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.elevator.R;
import com.solvilix.biz.elevator.sdk.VocabularyInfo;
import com.solvilix.biz.elevator.stats.ElevatorStats;
import com.solvilix.biz.elevator.task.listen.player.PronouncePlayer;
import com.solvilix.biz.elevator.task.summary.adapter.HeaderAdapter;
import com.solvilix.biz.elevator.task.summary.adapter.HeaderItem;
import com.solvilix.biz.elevator.task.summary.adapter.SummaryItem;
import com.solvilix.biz.elevator.task.summary.adapter.VocabularyItem;
import com.solvilix.biz.elevator.task.summary.adapter.VocabularyItemAdapter;
import com.solvilix.biz.elevator.task.summary.decoration.DividerItemDecoration;
import com.solvilix.biz.elevator.task.summary.presenter.SummaryPresenter;
import com.solvilix.biz.elevator.task.summary.data.VocabularyWrapper;
import com.solvilix.biz.misc.audio.AudioPlayer;
import com.solvilix.biz.vocabularybook.worddetail.activity.VocabularyDetailActivity;
import com.solvilix.tools.media.AudioTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class SummaryViewImpl extends SBMvpView<SummaryPresenter> implements SummaryView {

    /**
     * The same list object is handed to the adapter, so adapter positions index straight into it;
     * with a header, vocabulary rows start at index 1.
     */
    private List<SummaryItem> items;

    private AudioPlayer audioPlayer;
    private PronouncePlayer pronouncePlayer;
    private MultiTypeAdapter adapter;
    private VocabularyItemAdapter vocabularyItemAdapter;
    private HeaderAdapter headerAdapter;

    private View contentView;
    private RecyclerView vocabularyList;

    private String sourceId;

    private File cacheDir;

    /**
     * Set by showVocabularies and reused when onLearningIdChanged rebuilds a row, so a replaced
     * item keeps the current add-button setting.
     */
    public boolean showAddButton = false;

    public SummaryViewImpl(Activity activity) {
        super(activity);

        // The two drawables are the idle and playing icons that AudioPlayer swaps on whichever
        // view is bound to it.
        audioPlayer = new AudioPlayer(
                activity,
                R.drawable.biz_elevator_icon_summary_play_audio,
                R.drawable.biz_elevator_icon_summary_pronounce_play_01);

        contentView = LayoutInflater.from(activity).inflate(R.layout.biz_elevator_layout_summary_view, null, false);

        pronouncePlayer = new PronouncePlayer(activity);

        vocabularyList = (RecyclerView) contentView.findViewById(R.id.vocabulary_list);
        vocabularyList.addItemDecoration(new DividerItemDecoration(activity, 1));

        items = new ArrayList<>();
        adapter = new MultiTypeAdapter();

        // Every callback goes through a helper that rejects out-of-range positions and
        // non-vocabulary items, such as the header.
        vocabularyItemAdapter = new VocabularyItemAdapter(new VocabularyItemAdapter.ActionListener() {
            @Override
            public void onPlayAudio(int position, ImageView audioView) {
                playAudio(position, audioView);
            }

            @Override
            public void onWordClick(int position) {
                openWordDetail(position);
            }

            @Override
            public void onAddClick(int position, TextView addView) {
                addVocabulary(position, addView);
            }
        });

        headerAdapter = new HeaderAdapter();
        adapter = new MultiTypeAdapter();
        adapter.register(HeaderItem.class, headerAdapter);
        adapter.register(VocabularyItem.class, vocabularyItemAdapter);

        vocabularyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        vocabularyList.setAdapter(adapter);

        // Prefers the external files dir "Elevator". If that is null, it falls back to the
        // internal files dir path with "Elevator" appended directly, e.g. ".../files" becomes
        // ".../filesElevator".
        cacheDir = activity.getExternalFilesDir("Elevator");
        if (cacheDir == null) {
            cacheDir = activity.getFilesDir();
            if (cacheDir != null) {
                cacheDir = new File(cacheDir.getAbsolutePath()+"Elevator");
            }
        }

        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // Adds an "Audio" subfolder under the chosen base, created if absent.
        cacheDir = new File(cacheDir, "Audio");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

    }

    /**
     * The add label is switched to its non-clickable "added" look before the presenter is asked. A
     * later notifyItemChanged in onLearningIdChanged(-1) or onAddFailed(false) rebinds the row
     * from its unchanged item, undoing this styling.
     */
    private void addVocabulary(int position, TextView v) {
        if (position < 0 || position >= items.size()) {
            return;
        }

        SummaryItem item = items.get(position);

        if (!(item instanceof VocabularyItem)) {
            return;
        }

        VocabularyWrapper wrapper = ((VocabularyItem) item).wrapper;
        if (wrapper == null) {
            return;
        }

        v.setClickable(false);
        v.setBackground(null);
        v.setTextColor(getActivity().getResources().getColor(R.color.color_base_text2));
        v.setCompoundDrawables(null, null, null, null);
        v.setText(R.string.biz_elevator_label_add_already);

        ElevatorStats.logAddVocabulary(getActivity(), sourceId);

        if (getPresenter() != null) {
            getPresenter().addVocabulary(wrapper.learningId, wrapper.searchId, position);
        }
    }

    @Override
    public void onLearningIdChanged(long learningId, int position) {
        // A learningId of -1 means the add did not take, so the row is rebound to its original
        // look. Otherwise the new id is stored on the wrapper and the row's item is replaced with
        // a fresh VocabularyItem, so later binds see the new state.
        if (learningId == -1) {
            adapter.notifyItemChanged(position);
        } else {
            SummaryItem item = items.get(position);

            if (!(item instanceof VocabularyItem)) {
                return;
            }

            VocabularyWrapper wrapper = ((VocabularyItem) item).wrapper;
            if (wrapper == null) {
                return;
            }

            wrapper.learningId = learningId;
            VocabularyItem newItem = new VocabularyItem(wrapper, showAddButton);
            items.set(position, newItem);
        }
    }

    @Override
    public void onAddFailed(boolean value, int position) {
        // Only a false value reverts the row; true leaves the optimistic "added" state in place.
        if (!value) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public void setShowLoading(boolean v) {

    }

    @Override
    public void stopAudio() {
        pronouncePlayer.stop();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * An empty list returns early and leaves the previous rows and visibility untouched. For
     * example, keyword "run" with three wrappers gives four items: the header at 0 and the words
     * at 1 to 3.
     */
    @Override
    public void showVocabularies(String keyword, List<VocabularyWrapper> wrappers, boolean showAdd) {

        if (wrappers.isEmpty()) {
            return;
        }

        showAddButton = showAdd;
        vocabularyList.setVisibility(View.VISIBLE);

        items.clear();
        if (!TextUtils.isEmpty(keyword)) {
            HeaderItem header = new HeaderItem(keyword);
            items.add(header);
        }

        for (VocabularyWrapper wrapper : wrappers) {
            VocabularyItem item = new VocabularyItem(wrapper, showAdd);
            items.add(item);
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openVocabularyDetail(String word) {
        // Opens the word detail screen in search mode for the given word, tagged with the
        // "VOCABULARY" source.
        getActivity().startActivity(VocabularyDetailActivity.createSearchIntent(getActivity(), word, "VOCABULARY"));
    }

    @Override
    public void hideList() {
        vocabularyList.setVisibility(View.INVISIBLE);
    }

    /**
     * The vocabulary's audio name, addresses and pronunciations are copied into a Search so that
     * Search.getAudioUrls can pick URLs for the current audio type. A null URL list stops
     * playback. The download target is named by AudioUtils for that type, inside the StorageUtils
     * directory.
     */
    private void playAudio(int position, ImageView audioView) {

        if (position < 0 || position >= items.size()) {
            return;
        }

        SummaryItem item = items.get(position);

        if (!(item instanceof VocabularyItem)) {
            return;
        }

        VocabularyItem vocabularyItem = (VocabularyItem) item;
        if (vocabularyItem.wrapper == null) {
            return;
        }

        VocabularyInfo info = vocabularyItem.wrapper.vocabularyInfo;
        if (info == null) {
            return;
        }

        AudioType audioType = AudioTypeUtils.getAudioType(getActivity());
        Search example = new Search();

        example.audioName = info.audioName;
        AudioAddresses addresses = new AudioAddresses();
        addresses.us = info.audioAddresses.us;
        addresses.uk = info.audioAddresses.uk;
        example.audioAddresses = addresses;
        Pronunciations pronunciations = new Pronunciations();
        pronunciations.uk = info.pronunciations.uk;
        pronunciations.us = info.pronunciations.us;
        example.pronunciations = pronunciations;

        List<String> urls = example.getAudioUrls(audioType);
        if (urls == null) {
            return;
        }

        String fileName = AudioUtils.getFileName(example.audioName, audioType);
        String parentPath = StorageUtils.getDirPath(getActivity(), 1);
        File audioFile = new File(parentPath, fileName);

        AudioTask request = new AudioTask.Builder()
                .file(audioFile)
                .urls(urls)
                .build();

        // The tapped icon is bound and the player listener is replaced on each play, so start and
        // stop callbacks animate the most recently tapped row.
        audioPlayer.bindView(audioView);
        pronouncePlayer.setListener(new PronouncePlayer.PlayerListener() {
            @Override
            public void onStart() {
                audioPlayer.start();
            }

            @Override
            public void onStop() {
                audioPlayer.stop();
            }

            @Override
            public void onComplete(AudioTask task) {
                audioPlayer.stop();
            }

            @Override
            public void onError(Throwable e) {
                audioPlayer.stop();
            }

            @Override
            public void onProgress(long max, long progress) {
            }
        });
        pronouncePlayer.play(request);
    }

    /**
     * Only the word text is passed on; the presenter decides whether to open the detail screen,
     * for example through openVocabularyDetail.
     */
    private void openWordDetail(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }

        SummaryItem item = items.get(position);

        if (!(item instanceof VocabularyItem)) {
            return;
        }

        if (getPresenter() != null
                && VocabularyItem.class.cast(item).wrapper != null
                && VocabularyItem.class.cast(item).wrapper.vocabularyInfo != null) {
            getPresenter().onWordClick(((VocabularyItem) item).wrapper.vocabularyInfo.content);
        }
    }

}
