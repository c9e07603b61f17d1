/*
 * One shared instance wraps a Retrofit Service with a single GET; each public method fixes the
 * channel and fills only the query values that channel uses.
 */
package api;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.payment.api.model.OrderPayment;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The payment of an existing order, for the channel that pays it.
 */
public class OrderApi {

    private static OrderApi instance;

    private final Service service;

    OrderApi(Service service) {
        this.service = service;
    }

    public static synchronized OrderApi getInstance(Context context) {
        if (instance == null) {
            instance = new OrderApi(SBClient.getInstanceV3(context).getClient().create(Service.class));
        }
        return instance;
    }

    /**
     * Returns the same shared instance as getInstance.
     */
    public static OrderApi get(Context context) {
        return getInstance(context);
    }

    /** Alipay; numInstallments is the Huabei installment count (hb_fq_num). */
    public Observable<OrderPayment> getOrderPayment(String orderId, int numInstallments) {
        // Passes app_type as null, which Retrofit leaves out of the query, while hb_fq_num is
        // always sent: order 42 with 3 installments asks
        // /order/orders/42/payment?channel=alipay&hb_fq_num=3.
        return service.getPayment(orderId, "alipay", null, numInstallments);
    }

    public Observable<OrderPayment> getWechatPayment(String orderId, String appType) {
        // Sends no hb_fq_num, because the null Integer drops it from the query.
        return service.getPayment(orderId, "wechat", appType, null);
    }

    public Observable<OrderPayment> getUmsAliMpPayment(String orderId, String appType) {
        return service.getPayment(orderId, "ums_alipay_mp", appType, null);
    }

    interface Service {
        @GET("/order/orders/{order_id}/payment")
        Observable<OrderPayment> getPayment(@Path("order_id") String orderId, @Query("channel") String channel,
                @Query("app_type") String appType, @Query("hb_fq_num") Integer numInstallments);
    }
}
