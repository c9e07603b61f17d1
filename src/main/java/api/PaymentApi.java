/*
 * The caller gives the whole target path on each call through @Url, so one POST method serves any
 * payment path; the JSON object is sent as the request body.
 */
package api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.payment.model.AlipayOrder;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Creates Alipay orders at the app's payment path (purchase.PaymentUrls).
 */
public class PaymentApi {

    private static PaymentApi instance;

    private final Service service;

    PaymentApi(Service service) {
        this.service = service;
    }

    public static synchronized PaymentApi getInstance(Context context) {
        if (instance == null) {
            // Built once on the V3 client and reused for every later call, whatever context is
            // passed then.
            instance = new PaymentApi(SBClient.getInstanceV3(context).getClient().create(Service.class));
        }
        return instance;
    }

    public Observable<AlipayOrder> createAlipayOrder(String url, JsonObject orderInfo) {
        return service.createAlipayOrder(url, orderInfo);
    }

    interface Service {
        @POST
        Observable<AlipayOrder> createAlipayOrder(@Url String url, @Body JsonObject orderInfo);
    }
}
