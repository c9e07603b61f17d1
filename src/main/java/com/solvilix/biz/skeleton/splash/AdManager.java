/*
 * Owns the advert view for the splash screen. showAds fills it with adverts from SplashPage and
 * tells the StartupCoordinator when playback ends, or at once when there are none. The other
 * methods forward activity results, back presses and key events to the view. Before showAds
 * creates the view, they return false or do nothing.
 */
package com.solvilix.biz.skeleton.splash;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import advert.Advert;
import advert.AdvertFinishListener;
import advert.AdvertView;

import lifecycle.ActivityHost;

import java.util.List;

import skeletonres.Ids;

/**
 * 广告管理器，负责广告视图的创建、事件分发和生命周期管理。
 */
final class AdManager {

    private final ActivityHost host;
    private final StartupCoordinator coordinator;
    private AdvertView advertView;

    AdManager(@NonNull ActivityHost host, @NonNull StartupCoordinator coordinator) {
        this.host = host;
        this.coordinator = coordinator;
    }

    /**
     * 检查广告是否正在展示。
     */
    public boolean isAdShowing() {
        return advertView != null && advertView.isShowing();
    }

    /**
     * 将 onActivityResult 事件转发给广告视图。
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (advertView != null) {
            advertView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 将返回键事件转发给广告视图。
     */
    public boolean handleBackPressed() {
        return advertView != null && advertView.onBackPressed();
    }

    /**
     * 将按键事件转发给广告视图。
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return advertView != null && advertView.onKeyDown(keyCode, event);
    }

    /**
     * 展示广告。如果没有可用广告则直接通知协调器。
     */
    public void showAds() {
        // The view is created even when there are no ads, so later forwarding calls reach an empty
        // view instead of finding null.
        advertView = new AdvertView(host, (ViewGroup) host.getActivity().findViewById(Ids.layout_advert_container));
        List<Advert> ads = SplashPage.getAds();
        // A null list and an empty list both count as finished, which satisfies the coordinator's
        // advert condition immediately.
        if (ads == null || ads.isEmpty()) {
            coordinator.onAdFinished();
            return;
        }
        for (Advert ad : ads) {
            advertView.addAdvert(ad);
        }
        advertView.setFinishListener(new AdvertFinishListener() {
            @Override
            public void onFinished() {
                coordinator.onAdFinished();
            }
        });
        advertView.show();
    }
}
