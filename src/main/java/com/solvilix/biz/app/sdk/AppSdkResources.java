/*
 * Gathers the R.id and R.layout values the app SDK uses into two nested classes, so callers name a
 * resource through its kind. Each constant copies the R field of the same name, so renaming a
 * resource means renaming its constant here too.
 */
package com.solvilix.biz.app.sdk;

import com.solvilix.speak.R;

/**
 * The app SDK's resource ids, by kind.
 */
public final class AppSdkResources {

    public static final class AppSdkIds {
        public static final int splash_quote_bg = R.id.splash_quote_bg;
        public static final int splash_quote_content = R.id.splash_quote_content;
        public static final int indicator = R.id.indicator;
        public static final int layout_recommend_container = R.id.layout_recommend_container;
        public static final int recommend_label = R.id.recommend_label;
        public static final int discovery_react = R.id.discovery_react;
    }

    public static final class AppSdkLayouts {
        public static final int biz_app_sdk_activity_splash = R.layout.biz_app_sdk_activity_splash;
        public static final int biz_app_sdk_activity_recommend_setting = R.layout.biz_app_sdk_activity_recommend_setting;
        public static final int biz_app_sdk_layout_discovery = R.layout.biz_app_sdk_layout_discovery;
    }
}
