/*
 * A titled row of home recommendations; style picks horizontal (STYLE_HORIZON, 1) or vertical
 * (STYLE_VERTICAL, 2) layout.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HomeRecommendItems {
    public static final int STYLE_HORIZON = 1;
    public static final int STYLE_VERTICAL = 2;
    public String title;// 标题
    public String description;// 描述
    public int style;// 显示样式 1-横向显示 2-纵向显示
    public List<HomeRecommendItem> items;
}
