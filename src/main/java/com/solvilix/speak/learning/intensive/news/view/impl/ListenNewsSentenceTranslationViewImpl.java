/*
 * Shows a sentence's translation behind a toggle, in a layout it inflates itself and hands out
 * through getView. showTranslation stores the text and hides everything. setVisible then shows or
 * hides the toggle and keeps the content collapsed. Each click flips the toggle's selected state,
 * and the content is shown only while the toggle is selected.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mvp.BaseIndicatorPresenter;

import com.solvilix.speak.R;

import contract.ListenNewsSentenceTranslationView;

public class ListenNewsSentenceTranslationViewImpl extends BaseIndicatorPresenter
        implements ListenNewsSentenceTranslationView {

    @BindView(R.id.listen_news_translate)
    TextView mTvTranslation;
    @BindView(R.id.listen_news_translate_content)
    TextView mTvTranslationContent;

    private View rootView;

    private void toggleSelected() {
        mTvTranslation.setSelected(!mTvTranslation.isSelected());
    }

    public ListenNewsSentenceTranslationViewImpl(Activity activity) {
        super(activity);
        // With a null parent, the inflated view stays detached until the caller adds it to a
        // container.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_listen_news_translation, null);
        ButterKnife.bind(this, rootView);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showTranslation(String translation) {
        // Clearing the selection means the first click on a new sentence always opens the content.
        mTvTranslation.setSelected(false);
        mTvTranslation.setVisibility(View.GONE);
        mTvTranslationContent.setVisibility(View.GONE);
        mTvTranslationContent.setText(translation);
    }

    @OnClick(R.id.listen_news_translate)
    void onTranslateClicked() {
        toggleSelected();
        // toggleSelected has just flipped the state, so selected now means the content should be
        // visible.
        mTvTranslationContent.setVisibility(mTvTranslation.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVisible(boolean visible) {
        mTvTranslation.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTvTranslationContent.setVisibility(View.GONE);
    }

}
