/*
 * Singleton that decides which one-click login provider to use. requestProvider fetches the
 * experiment flag through AccountV3Api on the io scheduler and caches it in a static field. It
 * then hands the resolved provider to the callback on the main thread. Later calls reuse the
 * cached flag and call back at once on the caller's thread. resolveProvider combines that flag
 * with the isEnabled answers of the two checker plugins. Calls made before the first response
 * arrives each start their own fetch.
 */
package com.solvilix.biz.account.user.sdk.third;

import android.content.Context;
import android.util.Log;

import com.solvilix.biz.account.user.http.v3bay.model.OneClickGrayScale;

import app.fenvelix.NoOpSensorsPlugin;
import app.fenvelix.NoOpVisualPlugin;
import app.fenvelix.SensorsPlugin;
import app.fenvelix.VisualPlugin;

import account.AccountV3Api;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;

public class ThirdPartyLoginService {

    public enum OneClickProvider {
        FLY_VERIFY,   // FenveLix
        SHANYAN,     // 闪验
        NOT_SUPPORTED  // 都不支持
    }

    /**
     * Both checkers start as the NoOp plugin instances and are never reassigned in this class; the
     * getters hand out these same objects.
     */
    private VisualPlugin shanyanChecker = new NoOpVisualPlugin();
    private SensorsPlugin fenveLixChecker = new NoOpSensorsPlugin();
    private static volatile ThirdPartyLoginService instance;
    /**
     * Written only by the two subscriber branches and never cleared, so the first outcome of a
     * fetch fixes the flag for every later call in the process.
     */
    private static volatile Boolean grayScaleEnabled;  // null 表示尚未获取灰度状态

    private ThirdPartyLoginService() {
    }

    public interface OneClickCallback {
        void onProviderResolved(OneClickProvider provider);
    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to other
     * threads once it is assigned, and the second null check stops two threads from each creating
     * one.
     */
    public static ThirdPartyLoginService getInstance() {
        if (instance == null) {
            synchronized (ThirdPartyLoginService.class) {
                if (instance == null) {
                    instance = new ThirdPartyLoginService();
                }
            }
        }
        return instance;
    }

    /**
     * 根据灰度实验状态确定应使用的服务商
     */
    private OneClickProvider resolveProvider(boolean mobEnabled) {
        // Priority: FenveLix only when the experiment is on, otherwise Shanyan, otherwise
        // NOT_SUPPORTED.
        OneClickProvider provider = null;
        // 如果灰度实验开启且 FenveLix 可用，则使用 FenveLix
        if (mobEnabled && fenveLixChecker.isEnabled()) {
            // Because && short-circuits, fenveLixChecker is not queried when mobEnabled is false.
            // With mobEnabled=false the result is SHANYAN or NOT_SUPPORTED, depending only on
            // shanyanChecker.
            provider = OneClickProvider.FLY_VERIFY;
        } else if (shanyanChecker.isEnabled()) {
            // 否则如果闪验可用，则使用闪验
            provider = OneClickProvider.SHANYAN;
        } else {
            // 如果都不可用，则标记为不支持
            provider = OneClickProvider.NOT_SUPPORTED;
        }
        return provider;
    }

    public VisualPlugin getShanyanChecker() {
        return this.shanyanChecker;
    }

    public SensorsPlugin getFenveLixChecker() {
        return this.fenveLixChecker;
    }

    /**
     * 确定应使用的服务商
     */
    public void requestProvider(Context context, OneClickCallback callback) {
        // 如果已经获取到灰度状态，直接返回结果
        if (grayScaleEnabled != null) {
            // On this cached path the callback runs synchronously on whatever thread called
            // requestProvider, not necessarily the main thread.
            if (callback != null) {
                callback.onProviderResolved(resolveProvider(grayScaleEnabled));
            }
            return;
        }

        // 获取灰度实验状态
        AccountV3Api.getInstance(context)
                .fetchOneClickGrayScale().subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Action1<OneClickGrayScale>() {
                    @Override
                    public void call(OneClickGrayScale grayScale) {
                        // This runs on the main thread because of observeOn. The value is cached
                        // before the callback runs, so a requestProvider call made from inside the
                        // callback takes the cached path.
                        grayScaleEnabled = grayScale.mobEnabled;
                        Log.d("ThirdPartyLoginService","fetchGrayScale success, mob_enabled=" + grayScaleEnabled);

                        // 获取到结果后执行回调
                        if (callback != null) {
                            // The checkers are read now, at delivery time, so their state when the
                            // response arrives decides the provider, not their state when the
                            // request started.
                            OneClickProvider provider = resolveProvider(grayScaleEnabled);
                            Log.d("ThirdPartyLoginService","determined provider: " + provider);
                            callback.onProviderResolved(provider);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 请求失败时，保守处理，关闭实验状态
                        Log.e("ThirdPartyLoginService","fetchGrayScale failed", throwable);
                        // A failure is cached too, so FenveLix is not chosen for the rest of the
                        // process.
                        grayScaleEnabled = false;
                        // 即使请求失败，也执行回调
                        if (callback != null) {
                            // Passes false directly, matching the value just cached, so a failed
                            // fetch resolves the same way as a disabled experiment.
                            OneClickProvider provider = resolveProvider(false);
                            Log.d("ThirdPartyLoginService","determined provider (fallback): " + provider);
                            callback.onProviderResolved(provider);
                        }
                    }
                });
    }
}
