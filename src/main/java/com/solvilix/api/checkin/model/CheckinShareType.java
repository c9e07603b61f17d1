/*
 * Carries the share-type flag that arrives under the JSON key is_link, and SerializedName maps
 * that key onto isLink.
 */
package com.solvilix.api.checkin.model;

import com.google.gson.annotations.SerializedName;
import com.solvilix.base.http.Model;

public class CheckinShareType extends Model {

    /**
     * 表示分享类型
     * 1 - 分享链接
     * 0 - 分享图片
     */
    @SerializedName("is_link")
    public int isLink;
}
