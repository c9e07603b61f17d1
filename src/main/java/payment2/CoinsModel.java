/*
 * Declares the data side of a coin purchase: loading the purchasable items, creating an order for
 * a title, checking for pending or in-progress orders, and releasing resources.
 */
package payment2;

import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.payment.api.model.CoinsItems;
import com.solvilix.biz.payment.api.model.CoinsOrder;

public interface CoinsModel {

    void fetchCoinsItems(SBRespHandler<CoinsItems> handler);

    boolean hasPendingOrder(String titleId);

    void createOrder(String titleId, SBRespHandler<CoinsOrder> handler);

    boolean isOrderInProgress();

    void release();

}
