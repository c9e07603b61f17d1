/*
 * Drives the coins presenter with a stub model and a recording proxy view, and checks the exact
 * order of view calls and model orders in one shared list.
 */
package app.coins;

import static org.junit.Assert.assertEquals;

import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.payment.api.model.CoinsItems;
import com.solvilix.biz.payment.api.model.CoinsOrder;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import payment2.CoinsModel;
import payment2.CoinsView;

/** The coin screen's presenter: an order for a picked item, and its failure. */
public class CoinsPresenterTest {

    /**
     * The model stub and the view proxy both append here, so the list shows how their calls
     * interleave; JUnit makes a new instance per test, so the list starts empty each time.
     */
    private final List<String> shown = new ArrayList<>();
    private Throwable orderError;

    private final CoinsModel model = new CoinsModel() {
        // Fetching the item list always fails with offline, so any list load ends in the failure
        // path.
        @Override public void fetchCoinsItems(SBRespHandler<CoinsItems> handler) { handler.onFailure(new Exception("offline")); }
        @Override public boolean hasPendingOrder(String titleId) { return false; }
        @Override public void createOrder(String itemId, SBRespHandler<CoinsOrder> handler) {
            shown.add("order " + itemId);
            if (orderError != null) handler.onFailure(orderError); else handler.onSuccess(new CoinsOrder());
        }
        @Override public boolean isOrderInProgress() { return false; }
        @Override public void release() { }
    };

    /**
     * A dynamic proxy records the name of each view method called, with the toast text appended
     * for showToast.
     */
    private final CoinsView view = (CoinsView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{CoinsView.class}, (proxy, method, args) -> {
                shown.add(method.getName() + (method.getName().equals("showToast") ? " " + args[0] : ""));
                return null;
            });

    @Test
    public void aPickedItemIsOrderedAndShownPaid() {
        CoinsPresenter presenter = new CoinsPresenter(model, view);
        CoinsItems.CoinsItem item = new CoinsItems.CoinsItem();
        item.id = "60";
        presenter.onItemSelected(item);
        assertEquals(List.of("setItemActions", "showProgressDialog", "order 60", "dismissProgressDialog",
                "showOrderPaid"), shown);
    }

    @Test
    public void aFailedOrderOrItemListIsToldAndTheListOffersARetry() {
        // orderError stays null in the first test, so that order succeeds; set here, it makes the
        // order fail, and its message becomes the toast.
        orderError = new Exception("no money");
        CoinsPresenter presenter = new CoinsPresenter(model, view);
        CoinsItems.CoinsItem item = new CoinsItems.CoinsItem();
        item.id = "6";
        presenter.onItemPay(item);
        presenter.destroy();
        // The list's failure entries come after the order's toast and end with the offline toast.
        assertEquals(List.of("setItemActions", "showProgressDialog", "order 6", "dismissProgressDialog",
                "showToast no money", "showEmpty", "showRetry", "showToast offline"), shown);
    }
}
