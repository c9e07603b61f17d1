/*
 * One field per sharing target, each holding that platform's short link.
 */
package com.solvilix.biz.common.model;

/** The short links of one shared page, one a platform. */
public class ShortUrls {
    public String wechat;
    public String weibo;
    public String solvilix;
    public String qzone;
}
