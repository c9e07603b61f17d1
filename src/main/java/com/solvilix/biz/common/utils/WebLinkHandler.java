package com.solvilix.biz.common.utils;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.web.handler.link.WhitelistHostListener;
import com.solvilix.lib.runtime.ui.Renderable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import urlhandler.ActionUrlHandler;
import urlhandler.BrowserUrlHandler;
import urlhandler.NativeUrlHandler;
import urlhandler.ShareUrlHandler;
import urlhandler.UrlHandler;
import urlhandler.WordUrlHandler;

public class WebLinkHandler {

    /**
     * Handlers are tried in the order they were added. Ones added later run after the built-in
     * handlers, and the list is not synchronized.
     */
    private static final List<UrlHandler> handlers = new ArrayList<>();

    static {
        handlers.add(new ActionUrlHandler());
        handlers.add(new BrowserUrlHandler());
        handlers.add(new NativeUrlHandler());
        handlers.add(new ShareUrlHandler());
        handlers.add(new WordUrlHandler());
        handlers.add(new WhitelistHostListener());
    }

    public static void addHandler(UrlHandler handler) {
        handlers.add(handler);
    }

    /**
     * 遍历已注册的 UrlHandler 来处理链接，若处理成功，返回 true，否则返回 false
     *
     * @param activity 执行页面跳转所需要的 BizActivity 对象，用于提供相关信息
     * @param url 需要处理的链接
     * @return 是否成功处理链接
     * @deprecated 建议使用 {@link #tryHandleLink(Renderable, String)}
     */
    @Deprecated
    public static boolean handleLink(BizActivity activity, String url) {
        return tryHandleLink(activity, url);
    }

    /**
     * 遍历已注册的 UrlHandler 来处理链接，若处理成功，返回 true，否则返回 false
     *
     * @param renderable 渲染环境，用于提供相关信息
     * @param url 需要处理的链接
     * @return 是否成功处理链接
     */
    public static boolean tryHandleLink(Renderable renderable, String url) {
        // The first handler that returns true wins, and the rest are skipped.
        for (UrlHandler handler : handlers) {
            if (handler.handleLink(renderable, url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 遍历已注册的 UrlHandler 来打开链接，若均未处理，使用网页打开
     *
     * @param activity 执行页面跳转所需要的 BizActivity 对象，用于提供相关信息
     * @param url 需要处理的链接
     * @return 是否成功处理链接
     * @deprecated 建议使用 {@link #openLinkInRenderable(Renderable, String)}
     */
    @Deprecated
    public static boolean openLink(BizActivity activity, String url) {
        return openLinkOrFallback(activity, url, false);
    }

    /**
     * 遍历已注册的 UrlHandler 来打开链接，若处理失败，默认使用网页打开
     *
     * @param activity 执行页面跳转所需要的 BizActivity 对象，用于提供相关信息
     * @param url 需要处理的链接
     * @param returnIfFailed 若处理失败，是否直接返回 false
     * @return 是否成功处理链接
     * @deprecated 建议使用 {@link #openLinkWithFallback(Renderable, String, boolean)}
     */
    @Deprecated
    public static boolean openLinkOrFallback(
            BizActivity activity, String url, boolean returnIfFailed) {
        return openLinkWithFallback(activity, url, returnIfFailed);
    }

    public static boolean openLinkInRenderable(Renderable renderable, String url) {
        return openLinkWithFallback(renderable, url, false);
    }

    /**
     * When notFallback is true, an unhandled link returns false. Otherwise it opens in the web
     * page and returns true.
     */
    public static boolean openLinkWithFallback(
            Renderable renderable, String url, boolean notFallback) {
        // A blank URL is rejected before any handler or fallback runs.
        if (StringUtils.isBlank(url)) {
            return false;
        }

        for (UrlHandler handler : handlers) {
            if (handler.openLink(renderable, url)) {
                return true;
            }
        }

        if (!notFallback) {
            renderable.startActivity(
                    new WebPageIntentBuilder(renderable.getContext())
                            .setUrl(url)
                            .setHandler(DefaultWebViewListener.class)
                            .build());
            return true;
        }

        return false;
    }
}
