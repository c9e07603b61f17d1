/*
 * Connects the coin purchase view to the coin model. The constructor registers the presenter as
 * the view's item-action receiver, and view callbacks are turned into model calls whose results go
 * back to the view. Loading coin items happens in destroy(), which onPayCancel() also calls. It
 * shows the empty state, then refreshes the balance and shows the items, or shows retry with an
 * error toast. onItemSelected and onItemPay share createOrder and differ only in the type code
 * that picks which view method receives the created order.
 */
package app.coins;

import payment.PaymentErrorMessages;

import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.payment.api.model.CoinsItems;
import com.solvilix.biz.payment.api.model.CoinsOrder;

import payment2.CoinsModel;
import payment2.CoinsView;

public class CoinsPresenter implements payment2.CoinsPresenter, CoinsView.ItemActions {

    private CoinsModel repository;
    private CoinsView view;

    public CoinsPresenter(CoinsModel repository, CoinsView view) {
        this.repository = repository;
        this.view = view;
        // Registering here lets the view call back into this presenter as soon as the constructor
        // finishes.
        view.setItemActions(this);
    }

    /**
     * type decides the success display: 2 shows the order as paid and 1 as created. Any other
     * value only dismisses the progress dialog.
     */
    private void createOrder(final CoinsItems.CoinsItem item, final int type) {
        view.showProgressDialog();
        repository.createOrder(item.id, new SBRespHandler<CoinsOrder>() {
            @Override
            public void onSuccess(CoinsOrder coinsOrder) {
                // Dismissed in both callbacks so the dialog opened above is closed whether the
                // request succeeds or fails.
                view.dismissProgressDialog();

                if (type  == 2) {
                    view.showOrderPaid(coinsOrder);
                } else if (type == 1) {
                    view.showOrderCreated(coinsOrder);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                view.dismissProgressDialog();
                view.showToast(PaymentErrorMessages.getErrorMessage(error));
            }
        });
    }

    @Override
    public void start() {
        // The pay URL is shown only when the model reports an order in progress and
        // hasPendingOrder("coins_charge") is false; otherwise start does nothing.
        if (repository.isOrderInProgress() &&
                !repository.hasPendingOrder("coins_charge")) {

            view.showPayUrl("coins_charge");
        }
    }

    @Override
    public void onItemBuy(CoinsItems.CoinsItem item) {
        view.showSelectedItem(item);
    }

    @Override
    public void onRetry() {
        view.finish();
    }

    @Override
    public void destroy() {
        // The empty state is shown before the request so the old list is cleared while the new one
        // loads.
        view.showEmpty();

        repository.fetchCoinsItems(new SBRespHandler<CoinsItems>() {

            @Override
            public void onSuccess(CoinsItems coinsItems) {
                view.refreshBalance();
                view.showCoinsItems(coinsItems);
            }

            @Override
            public void onFailure(Throwable error) {
                view.showRetry();
                view.showToast(PaymentErrorMessages.getErrorMessage(error));
            }
        });
    }

    @Override
    public void onRefresh() {
        view.showOrderStatus("https://web.example/web/coins/refund-rules");
    }

    @Override
    public void onItemSelected(CoinsItems.CoinsItem item) {
        createOrder(item, 2);
    }

    @Override
    public void onItemPay(CoinsItems.CoinsItem item) {
        createOrder(item, 1);
    }

    @Override
    public void onPayCancel() {
        // Cancelling payment reloads the item list and balance through the same path as destroy().
        destroy();
    }
}
