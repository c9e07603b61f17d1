/*
 * Immutable description of one QQ or QZone share, built only through its two factories: a link
 * share fills every field, and an image share leaves title and link null. The qzone flag is stored
 * as given and read back through isQzone.
 */
package com.solvilix.biz.sharing.sdk.qq;

/**
 * What is shared to QQ or QZone: a link with title, summary and thumbnail, or an image.
 */
public class QZoneShareData {

    private final String title;
    private final String summary;
    private final String link;
    private final String imageUrl;
    private final boolean qzone;

    /**
     * Private, so every instance comes from one of the factories.
     */
    private QZoneShareData(String title, String summary, String link, String imageUrl, boolean qzone) {
        this.title = title;
        this.summary = summary;
        this.link = link;
        this.imageUrl = imageUrl;
        this.qzone = qzone;
    }

    public static QZoneShareData createLinkShare(String title, String summary, String link, String imageUrl, boolean qzone) {
        return new QZoneShareData(title, summary, link, imageUrl, qzone);
    }

    public static QZoneShareData createImageShare(String summary, String imageUrl, boolean qzone) {
        // getTitle and getLink return null for shares built here.
        return new QZoneShareData(null, summary, null, imageUrl, qzone);
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isQzone() {
        return qzone;
    }
}
