/*
 * Caches the user's privilege list as Gson JSON in a preference and picks the daily quote icon
 * from it. refreshPrivileges fetches the list on the io scheduler and overwrites the preference.
 * showDailyQuoteIcon reads the preference synchronously and falls back to the default logo when it
 * is empty, unreadable or has no matching valid privilege. registerCallback ties the cache to
 * cookie events: a reset clears it and a removal triggers a refresh. The icon therefore reflects
 * whatever list was last stored.
 */
package startup.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.app.sdk.startup.model.UserPrivilege;
import com.solvilix.biz.app.sdk.startup.model.UserPrivilegeList;

import api.UserPrivilegeApi;

import cookie.CookieRegistry;
import cookie.CookieSyncListener;
import cookie.CookieSyncer;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import resources.Drawables;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import prefs.PrefStore;

/**
 * 每日一句头像是根据用户权限动态设置的，此 Helper 类负责缓存用户权限，并据此显示每日一句图标
 */
public class DailyQuotePrivilegeHelper {

    private static final String KEY_DAILY_QUOTE_PRIVILEGES = "KEY_DAILY_QUOTE_PRIVILEGES";

    public static void clearPrivileges(Context context) {
        PrefStore.remove(context, KEY_DAILY_QUOTE_PRIVILEGES);
    }

    /**
     * 注册监听，在回调中清除或刷新缓存的用户权限
     */
    public static void registerCallback() {
        CookieRegistry.addListener(new CookieSyncListener() {
            @Override
            public void onCookiesReset(Context context, String domain) {
                clearPrivileges(context);
            }

            @Override
            public void onCookiesSynced(Context context, List list, String domain) {
                CookieSyncer.syncCookies(this, context, list, domain);
            }

            @Override
            public void onCookieRemoved(Context context, String domain) {
                // A removal refreshes rather than clears, so the old list stays in place if the
                // fetch fails.
                refreshPrivileges(context);
            }
        });
    }

    private static void loadImageResource(Context context, int resourceId, ImageView imageView) {
        // Disk and memory caches are both bypassed, so each call decodes the drawable afresh
        // instead of reusing an earlier bitmap.
        RequestBuilder<Bitmap> builder = Glide.with(context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(resourceId)
                .override(Integer.MIN_VALUE);
        builder.into(imageView);
    }

    /**
     * 加载每日一句图标
     */
    public static void showDailyQuoteIcon(Context context, ImageView imageView) {
        int defaultAvatarResId = Drawables.biz_app_sdk_icon_splash_logo;
        String userPrivilegesJSON = (PrefStore.getString(context, KEY_DAILY_QUOTE_PRIVILEGES, null));
        // A null or empty preference means nothing has been fetched yet, or the cache was cleared
        // by a cookie reset.
        if (TextUtils.isEmpty(userPrivilegesJSON)) {
            imageView.setImageResource(defaultAvatarResId);
            return;
        }
        List<UserPrivilege> privilegeList = null;
        // Throwable also catches the NullPointerException raised when the JSON parses to null or
        // has no objects list. Any such case shows the default logo.
        try {
            UserPrivilegeList userPrivilegeList = new Gson().fromJson(userPrivilegesJSON, UserPrivilegeList.class);
            privilegeList = new ArrayList<UserPrivilege>(userPrivilegeList.objects);
        } catch (Throwable e) {
            Logger.errorWithCause("DailyQuotePrivilegeHelper", "getCachedPrivilegeGifResource error", e);
            imageView.setImageResource(defaultAvatarResId);
            return;
        }

        // A valid privilege of this kind wins in every package and is checked across the whole
        // list first. A matching app VIP privilege earlier in the list does not take precedence.
        for (UserPrivilege privilege : privilegeList) {
            if (privilege.isWelroTra() && privilege.isValid()) {
                loadImageResource(context, Drawables.biz_app_sdk_dailyquote_welrotra, imageView);
                return;
            }
        }

        // The running package name decides which VIP kind counts, and the first matching valid
        // privilege in list order wins. In any other package nothing matches here.
        for (UserPrivilege privilege : privilegeList) {
            if (TextUtils.equals(context.getPackageName(), "com.solvilix.sentence") && privilege.isWordsVip() && privilege.isValid()) {
                loadImageResource(context, Drawables.biz_app_sdk_dailyquote_wordsvip, imageView);
                return;
            } else if (TextUtils.equals(context.getPackageName(), "com.solvilix.news") && privilege.isReaderVip() && privilege.isValid()) {
                loadImageResource(context, Drawables.biz_app_sdk_dailyquote_readervip, imageView);
                return;
            } else if (TextUtils.equals(context.getPackageName(), "com.solvilix.listen") && privilege.isListenVip() && privilege.isValid()) {
                loadImageResource(context, Drawables.biz_app_sdk_dailyquote_listenvip, imageView);
                return;
            }
        }

        imageView.setImageResource(defaultAvatarResId);
    }

    /**
     * Returns nothing to the caller and only updates the preference. A later showDailyQuoteIcon
     * call picks up the new list.
     */
    public static void refreshPrivileges(final Context context) {
        UserPrivilegeApi.getInstance(context)
                .fetchUserPrivileges(SolvilixUserAgent.get())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<UserPrivilegeList>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the previously cached JSON stays in use.
                        Logger.errorWithCause("DailyQuotePrivilegeHelper", "update error", e);
                    }

                    @Override
                    public void onNext(UserPrivilegeList userPrivilegeList) {
                        // The list is re-serialized with Gson, so showDailyQuoteIcon can parse it
                        // back with the same library.
                        String userPrivilegeListJSON = new Gson().toJson(userPrivilegeList);
                        PrefStore.putString(context,
                                KEY_DAILY_QUOTE_PRIVILEGES,
                                userPrivilegeListJSON);
                        Logger.debug("DailyQuotePrivilegeHelper", "update success");
                        Logger.debug("DailyQuotePrivilegeHelper", "userPrivileges: " + userPrivilegeListJSON);
                    }
                });
    }

}
