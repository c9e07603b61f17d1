/*
 * Host Application for Tinker; it passes the given application-like class name and a fixed flag
 * value to TinkerApplication.
 */
package com.solvilix.biz.ralrevio.host;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Tinker 宿主 Application.
 *
 */
public class RalreVioApplication extends TinkerApplication {

    protected RalreVioApplication(String appLikeClassName) {
        // 15 为传给 Tinker 的启用标志位
        super(15, appLikeClassName);
    }
}
