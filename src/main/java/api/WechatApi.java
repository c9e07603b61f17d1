/*
 * A shared instance on the V3 client posts the order JSON to the WeChat orders path of the given
 * app key and emits the parsed WechatOrder.
 */
package api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.payment.model.WechatOrder;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * Creates WeChat Pay orders for the app named by its key.
 */
public class WechatApi {

    private static WechatApi instance;

    private final Service service;

    WechatApi(Service service) {
        this.service = service;
    }

    /**
     * Named get, unlike getInstance in the sibling classes; it builds the instance on first use.
     */
    public static synchronized WechatApi get(Context context) {
        if (instance == null) {
            instance = new WechatApi(SBClient.getInstanceV3(context).getClient().create(Service.class));
        }
        return instance;
    }

    public Observable<WechatOrder> createOrder(String appKey, JsonObject orderInfo) {
        return service.createOrder(appKey, orderInfo);
    }

    interface Service {
        /**
         * The key fills the path: key abc posts to /payment/abc/wechat/orders.
         */
        @POST("/payment/{app}/wechat/orders")
        Observable<WechatOrder> createOrder(@Path("app") String appKey, @Body JsonObject orderInfo);
    }
}
