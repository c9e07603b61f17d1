/*
 * Builds the page's view, then a presenter over it, and starts loading at once. Beyond that, the
 * activity only passes permission results to the view and frees the presenter on destroy.
 */
package com.solvilix.biz.quote;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.quote.presenter.DailyQuotePresenter;
import com.solvilix.biz.quote.share.QuoteShareInfo;
import com.solvilix.biz.quote.view.impl.DailyQuoteViewImpl;

/**
 * 每日一句: the daily quote pages (QuoteLauncher, DailyQuoteService's quote intent).
 */
public class DailyQuoteActivity extends BizActivity {

    private DailyQuoteViewImpl view;
    private DailyQuotePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_quote_activity_daily_quote);
        view = new DailyQuoteViewImpl(this, findViewById(android.R.id.content), new QuoteShareInfo("daily_quote"));
        // The presenter registers itself as the view's event listener in its constructor, so the
        // view must exist first.
        presenter = new DailyQuotePresenter(this, view);
        // Called once per creation; a recreated activity loads the list again.
        presenter.load();
    }

    /** The storage permission asked to save a quote picture (request 1): granted, it is saved. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, an empty result or a denial leaves the picture unsaved, and
        // nothing here tells the user.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            view.saveImage();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super so that posted page updates and the pending list request end while
        // the view still exists.
        presenter.release();
        super.onDestroy();
    }
}
