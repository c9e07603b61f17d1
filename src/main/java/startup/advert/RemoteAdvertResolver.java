/*
 * Decides what RemoteAdvertFetcher emits once the server answers. It emits null when there is no
 * advert and the cached value when isEqual reports a match. Otherwise it starts a fresh download
 * stored under the fetcher's date.
 */
package startup.advert;

import com.solvilix.biz.app.sdk.startup.model.AdvertSplash;
import com.solvilix.biz.app.sdk.startup.model.CachedAdvertSplash;

import rx.functions.Func1;

import rx.Observable;

class RemoteAdvertResolver implements Func1<AdvertSplash, Observable<CachedAdvertSplash>> {

    final RemoteAdvertFetcher fetcher;
    final CachedAdvertSplash cachedSplash;

    RemoteAdvertResolver(RemoteAdvertFetcher fetcher, CachedAdvertSplash cachedSplash) {
        this.fetcher = fetcher;
        this.cachedSplash = cachedSplash;
    }

    @Override
    public Observable<CachedAdvertSplash> call(AdvertSplash remote) {
        if (remote == null) {
            AdvertSplashManager.logInfo("No remote advert splash");
            return Observable.just(null);
        }

        // A null cache always leads to a download. A cache that differs from the remote advert is
        // replaced by the downloaded files for the same day.
        if (cachedSplash != null && cachedSplash.isEqual(remote)) {
            //Use local cached.
            AdvertSplashManager.logInfo("Use local cached advert splash");
            return Observable.just(cachedSplash);
        } else {
            return AdvertSplashManager.downloadAdvertImage(fetcher.context, remote, fetcher.date);
        }
    }
}
