/*
 * Screen that shows how many hints the user has left and lets them buy more. On creation it
 * fetches the remaining count from the listen API and renders it as a styled label. An indicator
 * shows loading and failure states, and from its failure state it retries the fetch. The buy
 * button opens a purchase dialog whose listener adds the bought count to the total held locally
 * and redraws the label, without fetching again.
 */
package com.solvilix.speak.misc.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.trello.rxlifecycle.android.ActivityEvent;

import payment.listen.HintPurchaseDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BuyHintsActivity extends ListenActivity {

    /**
     * Last known count: set from the server reply and raised by each purchase. It is 0 until the
     * first fetch succeeds.
     */
    private int hintsLeft;
    private TextView hintsText;
    private IndicatorWrapper indicator;

    /**
     * Runs the request on an IO thread, delivers the result on the main thread and unsubscribes
     * when the activity is destroyed, so neither callback touches views after that.
     */
    private void loadHints() {
        showLoading();
        ListenApiService.getInstance(this)
                .fetchHintsLeft()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {

                    @Override
                    public void onSuccess(JsonElement result) {
                        hideLoading();
                        JsonObject json = result.getAsJsonObject();
                        // Expects a JSON object with an integer hints_left field; a reply of any
                        // other shape throws here.
                        hintsLeft = json.get("hints_left").getAsInt();
                        showHintsLeft(String.valueOf(hintsLeft));
                    }

                    @Override
                    public void onFailure(RespException error) {
                        hideLoadingOnError();
                        // The base activity handles common errors; only the remaining ones show
                        // their message as a toast.
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds the label, then the count padded with spaces and enlarged 1.5 times, then a unit
     * character; the green colour span reaches back over the padded count and that last character.
     * With the four-character label and a count of 12, the padded " 12 " fills offsets 4 to 8,
     * giving a size span of 4..8. After the unit is appended the length is 9, so the colour span
     * runs from (9 - 1) - 4 = 4 to 9.
     */
    private void showHintsLeft(String hintsLeft) {
        SpannableStringBuilder builder = new SpannableStringBuilder("剩余提示");
        String wrapped = " " + hintsLeft + " ";
        builder.append(wrapped);
        int start = builder.length() - wrapped.length();
        int end = builder.length();
        builder.setSpan(new RelativeSizeSpan(1.5f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("个");
        start = (builder.length() - 1) - wrapped.length();
        end = builder.length();
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_298_green)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintsText.setText(builder);
    }

    private void showBuyDialog() {
        // Any dialog still tagged "dialog" is removed in the same transaction that shows the new
        // one. The transaction goes on the back stack, so Back undoes it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        HintPurchaseDialog newFragment = new HintPurchaseDialog();
        newFragment.setListener(count -> {
            hintsLeft += count;
            showHintsLeft(String.valueOf(hintsLeft));
        });
        newFragment.show(ft, "dialog");
    }

    private void showLoading() {
        if (indicator != null) {
            indicator.showIndicator();
        }
    }

    private void hideLoading() {
        if (indicator != null) {
            indicator.hideIndicator();
        }
    }

    private void hideLoadingOnError() {
        if (indicator != null) {
            indicator.showFailure();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_hints);
        indicator = findViewById(R.id.indicator_wrapper);
        hintsText = findViewById(R.id.hints_remaining);
        Button buyHints = findViewById(R.id.buy_hints);
        buyHints.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showBuyDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping the indicator's failure state runs the fetch again.
        indicator.setOnHandleFailureListener(() -> loadHints());
        loadHints();
    }
}
