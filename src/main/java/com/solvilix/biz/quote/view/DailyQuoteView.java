/*
 * Callbacks the presenter uses to drive the quote pages: pages are addressed by a string tag,
 * setItemCount sizes the pages, and the header, loading and toast calls change only the screen
 * around them.
 */
package com.solvilix.biz.quote.view;

import com.solvilix.biz.quote.presenter.DailyQuotePresenter;
import com.solvilix.biz.quote.sdk.Quote;
import com.solvilix.tools.mvp.view.IMvpView;

/**
 * The daily quote pages as the presenter drives them.
 */
public interface DailyQuoteView extends IMvpView<DailyQuotePresenter> {

    void updateQuoteItem(String tag, Quote quote);

    void setCurrentTag(String tag);

    void setQuote(Quote quote);

    void setItemCount(int n);

    void saveImage();

    void showHeader();

    void hideHeader();

    void showLoading();

    void hideLoading();

    void showToast(String message);
}
