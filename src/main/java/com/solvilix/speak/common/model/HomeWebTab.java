/*
 * A home tab whose id is fixed at creation and returned as its section id; to builds one from a
 * section.
 */
package com.solvilix.speak.common.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class HomeWebTab implements SectionIdProvider {

    public final String id;

    public String title;
    public String word;
    public String imageUrl;
    public String redirectUrl;
    public String clickedImageUrl;
    public int imageWidth;
    public int imageHeight;
    public boolean useImage;
    public String clickedUnderlineColor;

    public HomeWebTab(String id) {
        this.id = id;
    }

    /**
     * A null or empty image turns image mode off. One image serves as both normal and clicked
     * image, and the title also fills word. Height and underline color stay unset.
     */
    public static HomeWebTab to(ExtensiveSection section) {
        HomeWebTab tab = new HomeWebTab(section.id);
        tab.useImage = !TextUtils.isEmpty(section.image);
        tab.imageUrl = tab.clickedImageUrl = section.image;
        tab.imageWidth = section.imageWidth;
        tab.title = tab.word = section.title;
        tab.redirectUrl = section.url;
        return tab;
    }

    @Override
    public String getSectionId() {
        return id;
    }
}
