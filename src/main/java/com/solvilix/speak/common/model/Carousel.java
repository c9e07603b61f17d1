/*
 * One carousel slide: image, title, redirect target and the user type it targets.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class Carousel {

    /**
     * Values for redirectUrlType: a web page or a native screen.
     */
    public static final int TYPE_WEB_VIEW = 0;
    public static final int TYPE_NATIVE = 1;

    public String id;
    public String title;
    public String imageUrl;
    public int redirectUrlType;
    public String redirectUrl;
    //用户身份账号 男 女 学生 老师 或者 all
    public String userType;

}
