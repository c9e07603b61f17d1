/*
 * onCreateView builds, in code, a vertical layout holding a title and an empty items container.
 * onViewCreated subscribes to the subclass's createPurchaseItems and fills that container with one
 * tappable row per item. A tap calls purchaseItem. The subclass then reports the outcome through
 * handlePurchaseSuccess, which ends in onPurchaseDone and dismisses the dialog, or through
 * handlePurchaseFailure, which shows a toast. Load errors take the same toast path.
 */
package com.solvilix.biz.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.model.PurchaseItem;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

import java.util.List;

import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * A dialog listing what can be bought with coins (subject, unit, price); a tapped row is bought
 * through the subclass, which reports back with handlePurchaseSuccess or handlePurchaseFailure.
 */
public abstract class PurchaseListDialog extends RxDialogFragment {

    /**
     * Read once in onCreateView, so setDialogTitle must be called before the view is created; a
     * null title shows an empty header.
     */
    private String title;
    private LinearLayout itemsView;

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public abstract rx.Observable<List<PurchaseItem>> createPurchaseItems();

    public abstract void purchaseItem(PurchaseItem item);

    /** After a successful purchase; closes the dialog. */
    public void onPurchaseDone() {
        // Allows the dismiss even after the host's state is saved, where a plain dismiss would
        // throw.
        dismissAllowingStateLoss();
    }

    protected void handlePurchaseSuccess() {
        onPurchaseDone();
    }

    protected void handlePurchaseFailure(RespException e) {
        // Skips the toast once the dialog is no longer attached to an activity.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, rounded; for example, 48 px at density 3.0.
        int padding = Math.round(16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(inflater.getContext());
        titleView.setText(title);
        titleView.setTextSize(17);
        root.addView(titleView);
        itemsView = new LinearLayout(inflater.getContext());
        itemsView.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // createPurchaseItems itself runs on the main thread here. subscribeOn moves only the
        // subscription to io, and results come back on the main thread.
        createPurchaseItems()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<List<PurchaseItem>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new SBRespHandler<List<PurchaseItem>>() {
                    @Override
                    public void onSuccess(List<PurchaseItem> items) {
                        showItems(items);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        handlePurchaseFailure(e);
                    }
                });
    }

    private void showItems(List<PurchaseItem> items) {
        // Earlier rows are cleared, so each successful load replaces the list.
        itemsView.removeAllViews();
        int padding = Math.round(12 * itemsView.getResources().getDisplayMetrics().density);
        for (final PurchaseItem item : items) {
            TextView row = new TextView(itemsView.getContext());
            row.setPadding(0, padding, 0, padding);
            // For example, subject "VIP", unit "1 month" and price 30 give "VIP 1 month    30 贝壳".
            row.setText(item.getSubject() + " " + item.getUnit() + "    " + item.getPrice() + " 贝壳");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchaseItem(item);
                }
            });
            itemsView.addView(row);
        }
    }
}
