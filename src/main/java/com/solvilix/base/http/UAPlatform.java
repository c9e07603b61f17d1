package com.solvilix.base.http;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * User-Agent 平台标识注解。
 * 取值为 {@link #PLATFORM_WEBVIEW} 或 {@link #PLATFORM_FLUTTER} 字符串。
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface UAPlatform {
    /**
     * Plain string constants; the annotation is not kept at run time.
     */
    String PLATFORM_WEBVIEW = "webview";
    String PLATFORM_FLUTTER = "flutter";
}
