/*
 * View contract for showing a quote or its detail page, messages from plain text or a string
 * resource, an empty state and visibility changes; it extends BaseView typed with a media player
 * listener.
 */
package quote;

import android.content.Context;

import androidx.annotation.StringRes;

import com.solvilix.biz.quote.sdk.Quote;

import app.share.callback.MediaPlayerListener;
import mvp.BaseView;

public interface QuoteView extends BaseView<MediaPlayerListener> {

    void showQuote(Quote quote);

    void showQuoteDetail(String detailUrl, Quote quote);

    void showMessageRes(@StringRes int resId);

    void showMessage(String msg);

    Context getContext();

    void hide();

    void show();

    void showEmpty();
}
