/*
 * Gates share feedback on an award flag. The flag is read from the award_coins query parameter of
 * the page URL or restored from a Bundle, and either route also sets the restored flag that the
 * share callbacks require. Once both flags are set, cancel and failure show toasts. Success maps
 * the share type to a platform name, reports it to AwardCoinsManager and shows a success toast.
 * saveState keeps only the award flag.
 */
package app.share;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.web.handler.recreatepatch.AwardCoinsManager;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reports shares for coin rewards only when the page URL, or the state restored, asked for it.
 */
public class ShareRewardHandler {

    private final BizActivity activity;
    private boolean awardCoins = false;
    private boolean restored = false;

    public ShareRewardHandler(BizActivity activity) {
        this.activity = activity;
    }

    /**
     * An empty or null platform, which toPlatformName returns for unmapped types, skips the
     * report.
     */
    private void reportShare(String platform) {
        if (TextUtils.isEmpty(platform)) {
            return;
        }
        // Runs the award call on the io scheduler and delivers on the main thread, and the
        // subscription is dropped when the activity is destroyed; the reply and any error are
        // ignored.
        AwardCoinsManager
                .getInstance(activity)
                .awardCoins(platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonElement result) {

                    }
                });
    }

    /**
     * Both qq and qzone map to QZONE; any other type gives null.
     */
    private static String toPlatformName(String type) {
        String platform = null;
        switch (type) {
            case "qq":
            case "qzone":
                platform = "QZONE";
                break;
            case "weibo":
                platform = "WEIBO";
                break;
            case "wechat_moments":
                platform = "WECHAT";
                break;
            case "wechat_friends":
                platform = "WECHAT_USER";
                break;
        }
        return platform;
    }

    public void restoreState(Bundle bundle) {
        // Restoring arms the toasts and reporting, as parsing the page URL does.
        restored = true;
        // A missing key reads as false, so a bundle saved without it leaves awards off.
        awardCoins = bundle.getBoolean("award_coins",false);
    }

    public void saveState(Bundle bundle) {
        // Stored as a boxed Boolean, which getBoolean in restoreState reads back.
        bundle.putSerializable("award_coins", awardCoins);
    }

    public void onShareCancel() {
        if (awardCoins && restored) {
            Toast.makeText(activity,"分享取消",Toast.LENGTH_SHORT).show();
        }
    }

    public void onShareFail() {
        if (awardCoins && restored) {
            Toast.makeText(activity,"分享失败",Toast.LENGTH_SHORT).show();
        }
    }

    public void onShareSuccess(String type) {
        String platform = toPlatformName(type);
        // Example: type "weibo" reports WEIBO; type "email" maps to null, so nothing is reported
        // but the success toast still shows.
        if (awardCoins && restored) {
            reportShare(platform);
            Toast.makeText(activity,"分享成功",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the exact value "true" enables awards.
     */
    public void parseAwardCoins(String url) {
        try {
            // If parsing throws, the exception is swallowed and both flags keep their previous
            // values.
            awardCoins = "true".equals(Uri.parse(url).getQueryParameter("award_coins"));
            restored = true;
        } catch (Throwable e) {

        }
    }
}
