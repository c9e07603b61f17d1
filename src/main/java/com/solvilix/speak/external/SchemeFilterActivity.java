/*
 * Handles scheme links. DeepLinkRouter gets the first chance at the intent data; if it declines,
 * the activity resolves a store URL for its own package and opens it with ACTION_VIEW.
 * resolveStoreUrl asks MiDeepLinkService when MarketAvailability reports it available and turns
 * any error into a plain market details URL; otherwise it emits that URL directly. The subscriber
 * finishes the activity on completion or error.
 */
package com.solvilix.speak.external;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.market.api.MiDeepLinkService;
import com.solvilix.biz.app.sdk.deeplink.DeepLinkRouter;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import utils.MarketAvailability;

public class SchemeFilterActivity extends BizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the router takes the link, this method returns without starting the store lookup,
        // so the finish calls below are not reached either.
        if (DeepLinkRouter.route(this, getIntent().getData())) {
            return;
        }
        resolveStoreUrl(this, getPackageName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }

                    @Override
                    public void onNext(String url) {
                        // Any failure to start a viewer for the URL, such as no handler for the
                        // market scheme, shows a short toast instead of crashing; finishing is
                        // still left to onCompleted or onError.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Throwable e) {
                            Toast.makeText(SchemeFilterActivity.this, "没有找到应用市场", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The caller passes its own package name, so the lookup targets this app; the "1" argument
     * goes to getDeepLink unchanged.
     */
    private static Observable<String> resolveStoreUrl(Context context, final String packageName) {
        if (MarketAvailability.isAvailable()) {
            return MiDeepLinkService.getInstance(context)
                    .getDeepLink(packageName, context.getPackageName(), "1")
                    .onErrorResumeNext(e -> marketUrlFallback(packageName, e));
        } else {
            return Observable.just("market://details?id=" + packageName);
        }
    }

    /**
     * Ignores the error and emits the same market details URL as the unavailable branch, so a
     * failed deep-link lookup still ends on a store page.
     */
    private static Observable marketUrlFallback(String packageName, Throwable throwable) {
        return Observable.just("market://details?id=" + packageName);
    }
}
