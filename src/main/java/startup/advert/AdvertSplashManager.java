/*
 * Caches splash adverts per day on disk. Each "yyyy-MM-dd" day key maps to a JSON data file and an
 * image file in one package subdirectory. preloadAdvert fetches upcoming adverts and downloads
 * only the missing or changed ones. loadCachedAdvert reads a day's pair back. fetchRemoteAdvert
 * checks the live advert against the cached one through RemoteAdvertFetcher and
 * RemoteAdvertResolver. Downloads run through downloadAdvertImage and end in saveAdvertToFile. A
 * preference stores the last day marked as read. Both formats are shared static state, and
 * getTodayDate sets the time zone on the same dateFormat instance that toDayString uses.
 */
package startup.advert;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solvilix.base.http.FileLock;
import com.solvilix.base.http.Model;
import com.solvilix.biz.app.sdk.startup.model.AdvertSplash;
import com.solvilix.biz.app.sdk.startup.model.CachedAdvertSplash;
import com.solvilix.biz.app.sdk.startup.model.FutureAdvertSplash;
import com.solvilix.biz.app.sdk.startup.model.FutureAdvertSplashPage;
import com.solvilix.biz.common.utils.StorageUtils;

import api.AdvertSplashApi;

import download.DownloadApi;

import rx.functions.Action1;
import rx.functions.Func1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import logging.Logger;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Observable;
import rx.schedulers.Schedulers;

import app.util.FileUtils;
import utils.IoUtils;
import prefs.PrefStore;

public class AdvertSplashManager {

    /**
     * The trailing Z expects a numeric offset such as +0800, so server timestamps must carry one
     * to parse.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static final String PREF_READ_STATE = "advert_splash_read_state";

    /**
     * Downloads coverUrl and saves the image and JSON under formatDate. It emits the cached
     * advert, or null when saving failed.
     */
    static Observable<CachedAdvertSplash> downloadAdvertImage(final Context context, @NonNull AdvertSplash advertSplash,
                                                              String formatDate) {
        return DownloadApi.getInstance(context).download(advertSplash.coverUrl)
                .flatMap(new AdvertImageDownloader(context, formatDate, advertSplash));
    }

    /**
     * Wraps the cached advert, which may be null, so RemoteAdvertFetcher can compare it with the
     * server copy. The timeout is in milliseconds, and when it expires the cached value is emitted
     * instead.
     */
    public static Observable<CachedAdvertSplash> fetchRemoteAdvert(Context context, CachedAdvertSplash cachedAdvertSplash,
                                                                   String formatDate, int timeout) {
        /**
         * 1，拉取远端广告信息，如果远端和本地缓存广告不一样，重新下载。本地没有缓存，下载。
         * 2，设置超时时间，超时后使用本地缓存数据。
         */
        return Observable.just(cachedAdvertSplash)
                .flatMap(new RemoteAdvertFetcher(context, formatDate, timeout));
    }


    /**
     * Turns a full timestamp into the day key used in file names. If parsing fails it returns
     * null, and the file getters then build names ending in "null".
     */
    public static String toDayString(String time) {
        String date = null;
        try {
            Date day = dateTimeFormat.parse(time);
            date = dateFormat.format(day);
        } catch (ParseException e) {
            e.printStackTrace();
            logError(e.getMessage());
        }
        return date;
    }

    /**
     * The JSON and image files share the directory and differ only in prefix, so one day key
     * always names a matching pair.
     */
    private static File getAdvertDataFile(Context context, String formatDate) {
        String dirPath = StorageUtils.getPackageSubDir(context, 8, "advert_splash");
        return new File(dirPath, "advert_data_" + formatDate);
    }

    static File getAdvertImageFile(Context context, String formatDate) {
        String dirPath = StorageUtils.getPackageSubDir(context, 8, "advert_splash");
        return new File(dirPath, "advert_img_" + formatDate);
    }

    /**
     * The image is written to this temporary file in the same directory first. It is then renamed
     * onto the image file only after writeAll has finished.
     */
    private static File getTmpFile(Context context) {
        String dirPath = StorageUtils.getPackageSubDir(context, 8, "advert_splash");
        return new File(dirPath, FileLock.getTmpFileName());
    }

    /**
     * Sets GMT+8 on the shared dateFormat each time, so the day rolls over at midnight in that
     * zone and later toDayString calls format in it too.
     */
    public static String getTodayDate() {
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date = new Date();
        logInfo("getTodayDate: " + date.toString());
        return dateFormat.format(date);
    }

    /**
     * Returns true when nothing is stored yet or the stored day differs from today.
     * TextUtils.equals treats two nulls as equal.
     */
    public static boolean isReadStateChanged(Context context, String today) {
        String lastReadDay = PrefStore.getString(context, PREF_READ_STATE, null);
        return !TextUtils.equals(lastReadDay, today);
    }

    /**
     * Never errors for a missing or bad cache. It emits null when either file is absent or the
     * JSON cannot be converted, so both files must exist for a hit.
     */
    public static Observable<CachedAdvertSplash> loadCachedAdvert(final Context context, String today) {
        return Observable.just(today)
                .map(new Func1<String, CachedAdvertSplash>() {
                    @Override
                    public CachedAdvertSplash call(String formatDate) {
                        File dataFile = getAdvertDataFile(context, formatDate); //字符串
                        File imageFile = getAdvertImageFile(context, formatDate);//图片
                        if (!dataFile.exists()) {
                            logInfo("Local advert data file is not exist. path: " + dataFile.getAbsolutePath());
                            return null;
                        }
                        if (!imageFile.exists()) {
                            logInfo("Local advert image file is not exist. path: " + imageFile.getAbsolutePath());
                            return null;
                        }

                        // A conversion exception is only logged and falls through to the null
                        // return below.
                        try {
                            String advertSplashJson = FileUtils.readFile(dataFile.getAbsolutePath());
                            AdvertSplash advertSplash = Model.fromJson(advertSplashJson, AdvertSplash.class);
                            logInfo("Local advert exist!. " + dataFile.getAbsolutePath() + ", " + imageFile.getAbsolutePath());
                            return new CachedAdvertSplash(advertSplash, imageFile.getAbsolutePath());
                        } catch (Exception e) {
                            logInfo("Local advert data convert failed. path: " + dataFile.getAbsolutePath());
                        }
                        return null;
                    }
                });
    }


    private static void logError(String msg) {
        Logger.error("AdvertSplash", msg);
    }

    static void logInfo(String msg) {
        Logger.info("AdvertSplash", msg);
    }

    /**
     * The request and every later step run on the io scheduler. Each page's objects are fanned out
     * and handled on their own, so one page can yield several emissions, one per future date.
     */
    public static Observable<CachedAdvertSplash> preloadAdvert(final Context context) {
        return AdvertSplashApi.getInstance(context).fetchFutureAdvertSplashes()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<FutureAdvertSplashPage, Observable<FutureAdvertSplash>>() {
                    @Override
                    public Observable<FutureAdvertSplash> call(FutureAdvertSplashPage page) {
                        return Observable.from(page.objects);
                    }
                })
                .flatMap(new Func1<FutureAdvertSplash, Observable<CachedAdvertSplash>>() {
                    @Override
                    public Observable<CachedAdvertSplash> call(final FutureAdvertSplash future) {
                        // The day key comes from the advert's own date, not from today, so each
                        // future advert lands in its own file pair.
                        String formatDate = toDayString(future.date);
                        File dataFile = getAdvertDataFile(context, formatDate);
                        File imageFile = getAdvertImageFile(context, formatDate);

                        boolean exist = false;
                        // The cache is reused only when both files exist and the stored id equals
                        // the server id. Any exception during the check leaves exist false and
                        // leads to a fresh download.
                        try {
                            //如果已经缓存不再下载
                            if (dataFile.exists() && imageFile.exists()) {
                                //验证下数据id一致
                                String dataJson = FileUtils.readFile(dataFile.getAbsolutePath());
                                AdvertSplash cachedAdvert = Model.fromJson(dataJson, AdvertSplash.class);
                                if (cachedAdvert != null && TextUtils.equals(cachedAdvert.id, future.launchScreen.id)) {
                                    exist = true;
                                }
                            }

                        } catch (Exception e) {
                            logInfo("Preload data check exception. Msg:" + e.getMessage()
                                    + " date:" + future.date + " formatDate:" + formatDate);
                            e.printStackTrace();
                        }

                        if (exist) {
                            // Emits the server's launchScreen with the existing image path.
                            // Neither file is rewritten.
                            return Observable.just(new CachedAdvertSplash(future.launchScreen, imageFile.getAbsolutePath()));
                        } else {
                            return downloadAdvertImage(context, future.launchScreen, formatDate)
                                    .doOnNext(new Action1<CachedAdvertSplash>() {
                                        @Override
                                        public void call(CachedAdvertSplash cached) {
                                            if (cached != null) {
                                                logInfo("Preload cached: " + cached.getAdvertSplash().id + " img:" + cached.getLocalFilePath());
                                            } else {
                                                logError("Preload cached failed. " + formatDate + " id: " + future.launchScreen.id);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }


    /**
     * Returns true only if both the image copy and the JSON write succeed. The JSON is still
     * written after an image failure, so the data file can exist while the image write failed.
     */
    static boolean saveAdvertToFile(Context context, String formatDate, AdvertSplash advertSplash,
                                    InputStream inputStream) {
        boolean success = true;

        //保存广告images.
        File imageFile = getAdvertImageFile(context, formatDate);
        File tmpFile = getTmpFile(context);
        BufferedSource input = null;
        BufferedSink output = null;
        try {
            input = Okio.buffer(Okio.source(inputStream));
            output = Okio.buffer(Okio.sink(tmpFile));
            output.writeAll(input);
            FileLock.rename(tmpFile, imageFile);
        } catch (IOException e) {
            logError("saveAdvertImageToFile error " + e.getMessage());
            e.printStackTrace();
            success = false;
        } finally {
            // The temporary file is deleted on both paths before the streams are closed.
            tmpFile.delete();
            IoUtils.closeSink(output);
            IoUtils.closeSource(input);
        }

        //保存广告描述。
        String json = Model.toJson(advertSplash);
        File dataFile = getAdvertDataFile(context, formatDate);
        // writeFile reports failure through its return value rather than an exception, so it is
        // checked here.
        if (!FileUtils.writeFile(dataFile.getAbsolutePath(), json)) {
            success = false;
            logError("saveAdvertDataToFile error.");
        }

        return success;
    }


    /**
     * Stores today's key, so isReadStateChanged returns false for the rest of that day.
     */
    public static void saveReadState(Context context, String today) {
        PrefStore.putString(context, PREF_READ_STATE, today);
    }
}
