/*
 * Fetches the live splash advert for one cached value and bounds the whole lookup with a timeout.
 * A 404 becomes a null advert, and other errors pass through. RemoteAdvertResolver then emits the
 * cache, a download or null. If nothing arrives within timeoutMillis, the cached value is emitted
 * instead, and that value may be null.
 */
package startup.advert;

import android.content.Context;

import com.solvilix.biz.app.sdk.startup.model.AdvertSplash;
import com.solvilix.biz.app.sdk.startup.model.CachedAdvertSplash;

import api.AdvertSplashApi;

import rx.functions.Action1;
import rx.functions.Func1;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;

class RemoteAdvertFetcher implements Func1<CachedAdvertSplash, Observable<CachedAdvertSplash>> {

    final Context context;
    final String date;
    final int timeoutMillis;

    RemoteAdvertFetcher(Context context, String date, int timeout) {
        this.context = context;
        this.date = date;
        this.timeoutMillis = timeout;
    }

    @Override
    public Observable<CachedAdvertSplash> call(CachedAdvertSplash cachedAdvertSplash) {
        Observable advert = AdvertSplashApi.getInstance(context).fetchAdvertSplash()
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends AdvertSplash>>() {
                    @Override
                    public Observable<? extends AdvertSplash> call(Throwable throwable) {
                        // Only a 404 is treated as "no advert". Every other HTTP or network error
                        // reaches the subscriber, unless the timeout fires first.
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 404) {
                            return Observable.just(null);
                        }
                        return Observable.error(throwable);
                    }
                }).flatMap(new RemoteAdvertResolver(this, cachedAdvertSplash));

        // The timer runs until the first item arrives, so it covers the request plus any image
        // download the resolver starts.
        return advert.timeout(timeoutMillis, TimeUnit.MILLISECONDS, Observable.just(cachedAdvertSplash).doOnNext(new Action1<CachedAdvertSplash>() {
            @Override
            public void call(CachedAdvertSplash cachedSplash) {
                //TimeOut
                AdvertSplashManager.logInfo("fetch real advert splash timeout");
            }
        }));
    }
}
