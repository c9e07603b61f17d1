/*
 * Implements the coin model over CoinsApi and TeenagerStateStore. Each network request chain is
 * given Schedulers.c(), MainThreadScheduler.get() and an SBRespController wrapping the caller's
 * handler. The resulting subscription goes into one shared CompositeSubscription. The two boolean
 * queries read TeenagerStateStore with the stored context.
 */
package app.coins;

import android.content.Context;

import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.payment.api.model.CoinsItems;
import com.solvilix.biz.payment.api.model.CoinsOrder;
import com.solvilix.biz.teenager.TeenagerStateStore;

import coinsapi.CoinsApi;

import payment2.CoinsModel;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import schedulers.MainThreadScheduler;

public class CoinsRepository implements CoinsModel {

    private Context context;

    /**
     * Holds every request subscription. Once release() unsubscribes it, RxJava immediately
     * unsubscribes anything added later, so a released repository cannot run further requests.
     */
    private CompositeSubscription subscriptions;

    public CoinsRepository(Context context) {
        this.context = context;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void fetchCoinsItems(SBRespHandler<CoinsItems> handler) {
        Subscription subscription = CoinsApi.getInstance(context).fetchCoinsItems()
                .c0(Schedulers.c())
                .J(MainThreadScheduler.get())
                .a0(SBRespController.create(context, handler));
        // Tracking the subscription lets release() cancel this request if it is still running.
        subscriptions.add(subscription);
    }

    @Override
    public boolean hasPendingOrder(String billId) {
        // Reports the TeenagerStateStore unlock state for the given billId; the presenter passes
        // "coins_charge".
        return TeenagerStateStore.isTeenagerModeUnlock(context, billId);
    }

    @Override
    public void createOrder(String itemId, SBRespHandler<CoinsOrder> handler) {
        Subscription subscription = CoinsApi.getInstance(context).createOrder(itemId)
                .c0(Schedulers.c())
                .J(MainThreadScheduler.get())
                .a0(SBRespController.create(context, handler));
        // Added for the same reason as in fetchCoinsItems, so release() also cancels order
        // creation.
        subscriptions.add(subscription);
    }

    @Override
    public boolean isOrderInProgress() {
        return TeenagerStateStore.isTeenagerStateEnabled(context);
    }

    @Override
    public void release() {
        // Cancels all tracked requests at once, so their handlers are not called after release.
        subscriptions.unsubscribe();
    }
}
