/*
 * Holds the error, error_code and request strings of a Weibo API error reply in public fields.
 */
package com.solvilix.bay.lib.sns.weibo.h5;

import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * 微博 API 错误返回值
 */

public class WeiboWebError {

    public String error;
    public String error_code;
    public String request;

    public WeiboWebError() {
        MethodTrace.enter(20609);
        MethodTrace.exit(20609);
    }
}
