/*
 * start opens one redeem-code check and runs it on the io scheduler. The Redeem or the
 * RespException goes to the Callback on the main thread. The single Subscription field ties the
 * request to this object: starting again or calling cancel unsubscribes the earlier request. So at
 * most one check is outstanding, and a cancelled check reports nothing.
 */
package task;

import android.app.Activity;

import com.solvilix.api.redeem.Redeem;
import com.solvilix.api.redeem.RedeemApi;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;

import response.ResponseHelper;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A course page's pending redeem: start sends the redeem code to the server
 * (com.solvilix.api.redeem.RedeemApi) and reports the answer on the main thread; cancel drops it.
 */
public class PendingTask extends ResponseHelper {

    /** The task's answer; both ends are optional. */
    public interface Callback {
        /**
         * The defaults do nothing, so a caller overrides only the outcome it needs.
         */
        default void onRedeemed(Redeem redeem) {
        }

        default void onFailure(RespException error) {
        }
    }

    private Subscription subscription;

    public void start(Activity activity, final Callback callback, String redeemCode) {
        // Drops any earlier check first, so its late answer cannot reach a callback.
        cancel();
        subscription = SBClient.getInstance(activity).getClient().create(RedeemApi.class)
                .checkRedeemCodeStatus(redeemCode)
                .flatMap(this::toObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<Redeem>() {
                    @Override
                    public void onSuccess(Redeem redeem) {
                        callback.onRedeemed(redeem);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        callback.onFailure(error);
                    }
                });
    }

    public void cancel() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
