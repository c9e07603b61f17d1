/*
 * Groups share content and share URLs under two nested types that declare no fields here.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class ShareData {

    public ShareContent shareContent;

    public ShareUrls2 shareUrls;

    public static class ShareContent {
    }

    public static class ShareUrls2 {
    }
}
