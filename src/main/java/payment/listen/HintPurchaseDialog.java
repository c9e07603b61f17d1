/*
 * Offers hint packs for purchase in a list dialog. createPurchaseItems fetches hint prices, splits
 * the list into single prices, wraps each in a HintPurchaseItem and gathers them back into one
 * list. purchaseItem records the chosen pack's hint count and then sends the buy request on an IO
 * thread, passing the outcome to the base dialog's success or failure handlers. onPurchaseDone
 * dismisses the dialog and reports the recorded count to the listener. The activity used for both
 * requests is only set in onAttach.
 */
package payment.listen;

import android.app.Activity;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.model.PurchaseItem;
import com.solvilix.biz.payment.PurchaseListDialog;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.HintPrice;
import com.solvilix.speak.common.model.UserHint;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public class HintPurchaseDialog extends PurchaseListDialog {

    /**
     * -1 means no pack has been chosen, and onPurchaseDone skips the listener while it stays -1.
     */
    private int selectedHints = -1;
    private ListenActivity activity;

    public HintPurchaseDialog() {
        setDialogTitle("购买听力提示");
    }

    @Override
    public Observable<List<PurchaseItem>> createPurchaseItems() {
        // The single emitted price list is split into single prices so each can be mapped; toList
        // then emits them as one list once the source completes, keeping server order.
        return ListenApiService.getInstance(activity).fetchHintPrices()
                                                     .concatMap(new Func1<List<HintPrice>, Observable<HintPrice>>() {
                                                         @Override
                                                         public Observable<HintPrice> call(List<HintPrice> prices) {
                                                             return Observable.from(prices);
                                                         }
                                                     })
                                                     .map(new Func1<HintPrice, PurchaseItem>() {
                                                         @Override
                                                         public PurchaseItem call(HintPrice price) {
                                                             return new HintPurchaseItem(price);
                                                         }
                                                     })
                                                     .toList();
    }

    @Override
    public void purchaseItem(PurchaseItem purchaseItem) {
        HintPurchaseItem item = (HintPurchaseItem) purchaseItem;
        // Stored before the request is sent, so it is set even when the purchase later fails.
        selectedHints = item.getHints();
        ListenApiService.getInstance(activity).buyHints(item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SBRespHandler<UserHint>() {
                    @Override
                    public void onSuccess(UserHint userHint) {
                        // The returned UserHint is not read; only success is signalled.
                        handlePurchaseSuccess();
                    }

                    @Override
                    public void onFailure(RespException e) {
                        handlePurchaseFailure(e);
                    }
                });
    }

    @Override
    public void onPurchaseDone() {
        dismissAllowingStateLoss();
        // For example, after buying a 10-hint pack the listener receives 10.
        if (listener != null && selectedHints != -1) {
            listener.onHintsSelected(selectedHints);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a ListenActivity.
        this.activity = (ListenActivity) activity;
    }

    class HintPurchaseItem extends PurchaseItem {
        long id;
        int hints;

        public HintPurchaseItem(HintPrice price) {
            // The label is the hint count as text with the unit "提示", priced at the item's coins.
            super(price.hints + "", "提示", price.coins);
            this.id = price.id;
            this.hints = price.hints;
        }

        public int getHints() {
            return hints;
        }

        public long getId() {
            return id;
        }
    }

    private OnHintsSelectedListener listener;

    public void setListener(OnHintsSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnHintsSelectedListener {
        void onHintsSelected(int hints);
    }
}
