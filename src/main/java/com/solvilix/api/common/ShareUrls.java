/*
 * Share links held as strings, with one field for each target platform or audience.
 */
package com.solvilix.api.common;

import com.solvilix.base.http.Model;

public class ShareUrls extends Model {

    public String solvilix; // 扇贝分享短链
    public String wechat; // 微信分享短链
    public String wechatUser; // 微信好友
    public String weibo; // 微博
    public String qzone; // QQ空间
}
