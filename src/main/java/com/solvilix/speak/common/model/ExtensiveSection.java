/*
 * One section entry: image and width, icon, target URL with a web-page flag, title, campaign id
 * and marker data; HomeWebTab.to turns it into a tab.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class ExtensiveSection {
    public String id;
    public String image;
    public int imageWidth;
    public String iconUrl;// section图标
    public String url;
    public boolean isWebpage;// 是否是网页 (false-原生 true-网页)
    public String title;
    public String promotionId;//campaign id
    public String uniqueMarkerKey; // 唯一标识key
    public String markerUrl; // 唯一标识图片地址(为""时不显示)
}
