/*
 * Plain mutable record of a WeChat operation: a uuid, an action that callers set to one of the
 * three ACTION_ constants, and an isFrd flag.
 */
package com.solvilix.bay.lib.sns.wechat;

import com.solvilix.lib.anr.mt.MethodTrace;

public class WechatTransaction {
    public static final int ACTION_AUTH = 1;
    public static final int ACTION_SHARE_NORMAL = 2;
    public static final int ACTION_SHARE_MP = 3;

    public String uuid;
    public int action;
    public boolean isFrd;

    public WechatTransaction() {
        MethodTrace.enter(18670);
        MethodTrace.exit(18670);
    }
}
