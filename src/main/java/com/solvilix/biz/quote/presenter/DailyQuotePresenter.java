/*
 * load fetches the full quote list off the main thread, replaces the held list, tells the view the
 * page count and selects the last page. onPageSelected tags and shows that quote, then on the next
 * main-loop turn refreshes the pages around it. The option lives in PrefStore under KEY_OPTION,
 * and release must run on destroy.
 */
package com.solvilix.biz.quote.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.quote.sdk.Quote;
import com.solvilix.biz.quote.sdk.Quotes;
import com.solvilix.biz.quote.view.DailyQuoteView;
import com.solvilix.tools.mvp.MvpEventListener;

import java.util.ArrayList;
import java.util.List;

import app.quote.QuoteRepository;
import prefs.PrefStore;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The daily quotes, one page each (the newest last and shown first); the header shown or hidden on a
 * tap, the quote setting kept, a quote picture saved to the gallery.
 */
public class DailyQuotePresenter implements MvpEventListener {

    /**
     * Stored as the int position passed to onOptionSelected; reads as 0 until one is stored.
     */
    static final String KEY_OPTION = "biz_quote_option";
    /** Pages a side that the pager keeps, and so that are filled around the current one. */
    private static final int PAGES_AROUND = 3;

    private final Activity activity;
    private final DailyQuoteView view;
    /**
     * Holds the last loaded list in page order; page positions index it directly.
     */
    private final List<Quote> quotes = new ArrayList<>();
    /**
     * A main-looper handler, so posted refreshes run on the UI thread and release can cancel them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Subscription subscription;

    public DailyQuotePresenter(Activity activity, DailyQuoteView view) {
        this.activity = activity;
        this.view = view;
        view.setEventListener(this);
    }

    public void load() {
        view.showLoading();
        // Kept so that release can unsubscribe, and the result is dropped if the page closes
        // first.
        subscription = QuoteRepository.getInstance(activity).getQuoteList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<Quotes>() {
                    @Override
                    public void onSuccess(Quotes data) {
                        view.hideLoading();
                        // Cleared before adding, so a second load replaces the list instead of
                        // appending to it.
                        quotes.clear();
                        // A null objects field counts as an empty list: the count becomes 0 and no
                        // page is selected.
                        if (data.objects != null) {
                            quotes.addAll(data.objects);
                        }
                        // The count is set before any selection, so the pager already has the
                        // position that the selection refers to.
                        view.setItemCount(quotes.size());
                        if (!quotes.isEmpty()) {
                            onPageSelected(quotes.size() - 1);
                        }
                    }

                    @Override
                    public void onFailure(RespException e) {
                        view.hideLoading();
                        view.showToast(e.getMessage());
                    }
                });
    }

    /** The tag of a page: its quote's day. */
    public String getTag(int position) {
        // Out-of-range positions give an empty tag rather than throwing.
        return position >= 0 && position < quotes.size() ? quotes.get(position).assignDate : "";
    }

    public void onPageSelected(final int position) {
        // Ignores positions outside the loaded list, including any call made before load succeeds.
        if (position < 0 || position >= quotes.size()) {
            return;
        }
        view.setCurrentTag(getTag(position));
        view.setQuote(quotes.get(position));
        // The pager makes its pages on its next layout: they are filled once it has run.
        handler.post(() -> {
            // Clamped window: with 10 quotes, position 9 refreshes pages 6 to 9 and position 5
            // refreshes pages 2 to 8.
            for (int i = Math.max(0, position - PAGES_AROUND); i <= Math.min(quotes.size() - 1, position + PAGES_AROUND); i++) {
                view.updateQuoteItem(getTag(i), quotes.get(i));
            }
        });
    }

    public void onHeaderVisibilityChanged(boolean visible) {
        if (visible) {
            view.showHeader();
        } else {
            view.hideHeader();
        }
    }

    public int getCurrentOption() {
        return PrefStore.getInt(activity, KEY_OPTION, 0);
    }

    public void onOptionSelected(int position) {
        PrefStore.putInt(activity, KEY_OPTION, position);
    }

    public void saveBitmap(Bitmap bitmap) {
        // insertImage returns null when the gallery insert fails, which selects the failure toast.
        String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "daily_quote", null);
        view.showToast(url != null ? "图片已保存到相册" : "保存失败");
    }

    public void release() {
        // Drops every pending refresh posted by onPageSelected.
        handler.removeCallbacksAndMessages(null);
        // Null when load was never called.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
