/*
 * Holds the client name and platform a post was sent from; @Keep stops them being renamed.
 */
package com.solvilix.biz.group.sdk.forum;

import android.support.annotation.Keep;

/**
 * 发帖的客户端信息
 */

@Keep
public class Agent{
    public String name;
    public String platform;
}
