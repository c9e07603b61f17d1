/*
 * Maps the save result from AdvertImageDownloader to a CachedAdvertSplash that points at the image
 * file for the downloader's date. It maps to null when the save failed.
 */
package startup.advert;

import com.solvilix.biz.app.sdk.startup.model.CachedAdvertSplash;

import rx.functions.Func1;

class CachedAdvertMapper implements Func1<Boolean, CachedAdvertSplash> {

    final AdvertImageDownloader downloader;

    CachedAdvertMapper(AdvertImageDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public CachedAdvertSplash call(Boolean success) {
        if (success) {
            String imgPath = AdvertSplashManager.getAdvertImageFile(downloader.context, downloader.date).getAbsolutePath();
            return new CachedAdvertSplash(downloader.splash, imgPath);
        }
        return null;
    }
}
