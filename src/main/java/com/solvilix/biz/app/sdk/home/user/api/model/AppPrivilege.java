/*
 * Gson model for the WelroTra entry card: texts, logo, link, images and colours. Only
 * backgroundImageUrl names its JSON key explicitly. @Keep stops shrinking from renaming fields
 * that Gson fills by reflection.
 */
package com.solvilix.biz.app.sdk.home.user.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AppPrivilege {

    public String name;
    public String description;
    public String logo;
    public String url;

    @SerializedName("new_background_image_url")
    public String backgroundImageUrl;
    // 左侧切角图片url
    public String leftCutImageUrl;
    // 右侧切角图片url
    public String rightCutImageUrl;
    // 主标题颜色
    public String nameColor;
    // 副标题颜色
    public String descriptionColor;
    // 背景颜色
    public String backgroundColor;

}
