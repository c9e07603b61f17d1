/*
 * Describes one achievement badge: its title, whether the user has it, and its two images.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Badge {
    public String id;            // id
    public String title;         // 勋章名
    public boolean isObtained;   // 是否获取
    public List<String> imageUrls;// 图片,第1张为未获取,第2张为已获取
}
