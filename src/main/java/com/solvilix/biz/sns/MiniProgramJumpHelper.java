/*
 * Opens a WeChat mini program page through the SharingService taken from ObjectRegistry. It checks
 * first that WeChat is installed and throws a checked exception if it is not; otherwise it hands
 * the launch to a WeChat share object and returns that call's result.
 */
package com.solvilix.biz.sns;

import android.content.Context;

import share.api.SharingService;

import app.registry.ObjectRegistry;

public final class MiniProgramJumpHelper {

    /**
     * 跳转到微信小程序页面
     *
     * @param context Context
     * @param id      小程序原始ID
     * @param type    小程序版本类型
     * @param path    小程序内页面路径
     * @throws WXNotInstallException 未安装微信时抛出
     */
    public static boolean jumpToMiniProgram(Context context, String id, int type, String path) throws WXNotInstallException {
        SharingService sharingService = ObjectRegistry.getInstance().get(SharingService.class);
        if (!sharingService.isWechatInstalled(context)) {
            throw new WXNotInstallException();
        }
        return sharingService.createWechatShare(context).launchMiniProgram(id, type, path);
    }

    /**
     * Checked, so every caller must handle the case where WeChat is missing.
     */
    public static class WXNotInstallException extends Exception {

    }

}
