/*
 * Display contract for the coin purchase screen: items, a selected item, empty and retry states, a
 * created order, a pay URL, order status and the paid result, plus toasts and a progress dialog.
 * The view is given an ItemActions implementation through setItemActions and reports user taps
 * back through it.
 */
package payment2;

import com.solvilix.biz.payment.api.model.CoinsItems;
import com.solvilix.biz.payment.api.model.CoinsOrder;

public interface CoinsView {
    void showCoinsItems(CoinsItems items);

    void showSelectedItem(CoinsItems.CoinsItem item);//选中某一项

    void showEmpty();

    void setItemActions(ItemActions itemActions);

    void showOrderCreated(CoinsOrder order);

    void showPayUrl(String url);

    void showOrderStatus(String out_trade_no);

    void showOrderPaid(CoinsOrder paidOrder);

    void showToast(String msg);

    void dismissProgressDialog();

    void showProgressDialog();

    void refreshBalance();

    void finish();

    void showRetry();

    /**
     * Callbacks the view fires on user input, covering buy, pay, select, retry, refresh and
     * cancelling a payment; CoinsPresenter extends this interface.
     */
    interface ItemActions {

        void onItemBuy(CoinsItems.CoinsItem item);

        void onRetry();

        void onRefresh();

        void onItemSelected(CoinsItems.CoinsItem item);

        void onItemPay(CoinsItems.CoinsItem item);

        void onPayCancel();
    }
}
