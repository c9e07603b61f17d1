/*
 * Shows the vocabulary list in a loading recycler view, with a header line giving the total word
 * count. Item actions either play the word's pronunciation or open the article or book passage the
 * word came from. The constructor inflates the header and builds the adapter, then attaches both
 * to the list found in the activity's layout, so the activity must set its content view first. The
 * count is kept in a field so that removeVocabulary can lower it and rebuild the header text.
 */
package com.solvilix.biz.vocabularybook.wordlist.view;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.api.vocabularybook.model.Source;
import com.solvilix.api.vocabularybook.model.Vocabulary;
import com.solvilix.api.vocabularybook.model.VocabularyInfo;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.mvp3.SBMvpView;
import app.audio.AudioSettings;
import com.solvilix.biz.common.util.AudioHelper;
import com.solvilix.biz.reading.sdk.ReadingSdk;
import com.solvilix.biz.vocabularybook.wordlist.adapter.WordListAdapter;
import com.solvilix.biz.vocabularybook.wordlist.presenter.WordListPresenterContract;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class WordListViewImpl extends SBMvpView<WordListPresenterContract> implements WordListView {

    private LoadingRecyclerView recyclerView;
    private WordListAdapter adapter;

    private View headerView;
    private TextView headerText;

    /**
     * Holds the last total given to setTotalCount. removeVocabulary lowers it by one for each
     * removal.
     */
    private int count;

    public WordListViewImpl(Activity activity) {
        super(activity);

        // The header is inflated with no parent and only takes a parent when the recycler view
        // adds it as a header.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.biz_vocabulary_list_header_view, null);
        headerText = (TextView) headerView.findViewById(R.id.header);

        adapter = new WordListAdapter(getActivity());
        adapter.setItemActionListener(new WordListAdapter.ItemActionListener() {
            @Override
            public void onAudioClick(View label, VocabularyInfo vocabularyInfo) {
                if (vocabularyInfo == null) return;

                Vocabulary vocabulary = vocabularyInfo.vocabulary;
                if (vocabulary == null) return;

                // The accent comes from the user's audio settings. UK plays the UK URLs and every
                // other type plays the US URLs. If the word has no sound, nothing plays.
                AudioType type = AudioSettings.getPlayAudioType(getActivity());
                String name = AudioHelper.getAudioName(vocabulary.word, type);
                if (vocabulary.sound != null) {
                    if (type == AudioType.UK) {
                        AudioHelper.play(getActivity(), vocabulary.sound.audioUkUrls, name, label);
                    } else {
                        AudioHelper.play(getActivity(), vocabulary.sound.audioUsUrls, name, label);
                    }
                }
            }

            @Override
            public void onSourceClick(View label, Source source) {
                // Only the READ and BOOK business codes lead anywhere, and any other code is
                // ignored. READ builds an article intent and starts it here. BOOK hands the
                // opening to the reading service.
                if (source == null || source.objective == null) return;

                ReadingSdk navigator = ServiceRouter.getInstance().getService(ReadingSdk.class);
                if (StringUtils.equals(source.businessCode, "READ")) {
                    Intent intent = navigator.createArticleIntent(getActivity(), source.objective.getArticleCode(), source.objective.getParagraphCode());
                    getActivity().startActivity(intent);
                } else if (StringUtils.equals(source.businessCode, "BOOK")) {
                    navigator.openBookArticle(getActivity(), source.objective.getBookCode(), source.objective.getArticleCode(), source.objective.getParagraphCode());
                }
            }
        });

        recyclerView = (LoadingRecyclerView) getActivity().findViewById(R.id.vocabulary_list);
        recyclerView.setAdapter(adapter);
        recyclerView.addHeaderView(headerView);
    }

    @Override
    public void startLoading() {
        recyclerView.startLoading();
    }

    @Override
    public void setLoadingListener(LoadingListener loadingListener) {
        recyclerView.setListener(loadingListener);
    }

    @Override
    public void setVocabularies(List<VocabularyInfo> vocabularies) {
        adapter.setData(vocabularies);
    }

    @Override
    public void setTotalCount(int count) {
        this.count = count;

        String countStr = String.valueOf(count);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("单词 ");

        // start and end cover only the digits, so only the number is coloured. For a count of 12,
        // the prefix "单词 " is 3 characters long, which gives start 3 and end 5.
        int start = builder.length();
        builder.append(countStr);
        int end = builder.length();

        builder.append(" 个， 已为你添加到示例词书");

        builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_2ba_green_186_green)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each call rebuilds the whole text, so earlier spans never carry over.
        headerText.setText(builder);
    }

    @Override
    public void stopAudio() {
        AudioHelper.stop();
    }

    @Override
    public void removeVocabulary(long id) {
        if (adapter == null) return;
        List<VocabularyInfo> vocabularies = adapter.getData();
        // A null or empty list returns early, and the count is left unchanged.
        if (vocabularies == null || vocabularies.isEmpty()) return;
        boolean result = false;
        for (VocabularyInfo v : vocabularies) {
            if (v != null && v.vocabulary != null) {
                // vocabularyId is held as a string, so the numeric id is converted before
                // comparing. For example, id 42 matches "42".
                if (StringUtils.equals(v.vocabulary.vocabularyId, String.valueOf(id))) {
                    // Only the first match is removed. The break ends the for-each loop right
                    // after the removal, so the iterator never advances over the changed list.
                    result = vocabularies.remove(v);
                    break;
                }
            }
        }
        // The adapter is notified and the count lowered only when something was actually removed,
        // so an unknown id leaves the header as it was.
        if (result) {
            adapter.notifyDataSetChanged();
            count--;
            setTotalCount(count);
        }
    }

}
