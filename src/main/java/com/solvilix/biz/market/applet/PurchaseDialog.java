/*
 * onCreateDialog starts the price request and returns an AlertDialog around a still-empty list,
 * and rows are added on the main thread once the prices arrive. Tapping a row starts a purchase
 * request; if it succeeds, the dialog closes and the listener is called. Both requests share one
 * CompositeSubscription that onDestroy unsubscribes, so no callback runs after the fragment is
 * destroyed. The applet and title come from the arguments that newInstance sets.
 */
package com.solvilix.biz.market.applet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.market.applet.http.AppletApi;
import com.solvilix.biz.market.applet.sdk.AppletPrice;

import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Offers an applet's prices (not the trial) and buys the one tapped through the applet server; the listener
 * hears of a purchase the server made.
 */
public class PurchaseDialog extends DialogFragment {

    public interface PurchaseDialogListener {
        void onPurchaseSuccess();
    }

    /**
     * Holds the price request and every purchase request. Once it is unsubscribed in onDestroy,
     * anything added later is unsubscribed at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Optional; if none is set, a successful purchase only closes the dialog.
     */
    private PurchaseDialogListener listener;
    private LinearLayout priceList;

    /**
     * Use this rather than the constructor, because onCreateDialog and purchase read "applet" and
     * "title" from these arguments.
     */
    public static PurchaseDialog newInstance(String applet, String title) {
        Bundle args = new Bundle();
        args.putString("applet", applet);
        args.putString("title", title);
        PurchaseDialog dialog = new PurchaseDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(PurchaseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        priceList = new LinearLayout(getActivity());
        priceList.setOrientation(LinearLayout.VERTICAL);
        // The request runs on an io thread and its result arrives on the main thread, where rows
        // can be added to priceList.
        subscriptions.add(AppletApi.getInstance(getActivity()).fetchPrices(getArguments().getString("applet"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<List<AppletPrice>>() {
                    @Override
                    public void onSuccess(List<AppletPrice> prices) {
                        for (AppletPrice price : prices) {
                            // Trial prices are skipped, so an empty or all-trial list leaves the
                            // dialog with only its cancel button.
                            if (!price.isTrial) {
                                addPrice(price);
                            }
                        }
                    }

                    @Override
                    public void onFailure(RespException e) {
                        showToast(e.getMessage());
                    }
                }));
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setView(priceList)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void addPrice(final AppletPrice price) {
        TextView row = new TextView(getActivity());
        // Converts 16dp to pixels; at density 2.0 this is 32px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        // A price with name "Month", 30 days and price 12.5 shows as "Month  30天  ¥12.50".
        row.setText(String.format(Locale.CHINA, "%s  %d天  ¥%.2f", price.name, price.days, price.price));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase(price);
            }
        });
        priceList.addView(row);
    }

    private void purchase(AppletPrice price) {
        subscriptions.add(AppletApi.getInstance(getActivity()).purchase(getArguments().getString("applet"), price.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement purchase) {
                        // Allowing state loss keeps the dismissal from failing when the result
                        // arrives after the activity has saved its state.
                        dismissAllowingStateLoss();
                        if (listener != null) {
                            listener.onPurchaseSuccess();
                        }
                    }

                    @Override
                    public void onFailure(RespException e) {
                        showToast(e.getMessage());
                    }
                }));
    }

    private void showToast(String message) {
        // A result can arrive after the fragment is detached, when there is no context for a
        // toast; the message is then dropped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
