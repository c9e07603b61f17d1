/*
 * Acts as the flatMap step after an image download. It hands the response stream to
 * AdvertSplashManager.saveAdvertToFile, then passes the boolean result to CachedAdvertMapper,
 * which reads this object's context, date and splash fields.
 */
package startup.advert;

import android.content.Context;

import com.solvilix.biz.app.sdk.startup.model.AdvertSplash;
import com.solvilix.biz.app.sdk.startup.model.CachedAdvertSplash;

import rx.functions.Func1;

import okhttp3.ResponseBody;

import rx.Observable;

class AdvertImageDownloader implements Func1<ResponseBody, Observable<CachedAdvertSplash>> {

    final Context context;
    final String date;
    final AdvertSplash splash;

    AdvertImageDownloader(Context context, String date, AdvertSplash splash) {
        this.context = context;
        this.date = date;
        this.splash = splash;
    }

    @Override
    public Observable<CachedAdvertSplash> call(ResponseBody body) {
        // The image and the JSON description are both written before anything is emitted. A
        // failure in either one yields false, and the mapper turns false into a null item.
        boolean success = AdvertSplashManager.saveAdvertToFile(context, date, splash, body.byteStream());
        return Observable.just(success)
                .map(new CachedAdvertMapper(this));

    }
}
