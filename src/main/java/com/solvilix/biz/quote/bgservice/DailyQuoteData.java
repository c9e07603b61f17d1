/*
 * Holds one cached daily quote: its text, translation, author, a local image path and the remote
 * image URL it came from. isValid checks that the text fields are filled and that the image file
 * exists. isLatest compares the cached copy with a fetched Quote. getDefaultDailyQuote builds a
 * fallback quote that points at a bundled asset path.
 */
package com.solvilix.biz.quote.bgservice;

import android.net.Uri;

import com.solvilix.api.quote.model.Quote;
import com.solvilix.base.http.Model;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 *
 * Daily Quote data
 */
public class DailyQuoteData extends Model {

    private String date;
    private String translation;
    private String content;
    private String author;
    private String absImgPath;
    private String originImgUrl;
    private String id;
    private String adUrl;

    /**
     * Used by getDefaultDailyQuote, which then sets the fields directly.
     */
    private DailyQuoteData(){

    }

    /**
     * Leaves id and adUrl unset.
     */
    public DailyQuoteData(String translation, String content, String author, String absImgPath,
                          String originImgUrl, String date){
        this.author = author;
        this.content = content;
        this.absImgPath = absImgPath;
        this.translation = translation;
        this.originImgUrl = originImgUrl;
        this.date = date;
    }

    public String getDate(){
        return date;
    }

    public String getTranslation(){
        return translation;
    }

    public String getContent(){
        return content;
    }

    public String getAuthor(){
        return author;
    }

    public String getAbsImagePath(){
        return absImgPath;
    }

    public Uri getImageUri(){
        return Uri.parse("file://" + absImgPath);
    }

    public String getId() {
        return id;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getOriginImgUrl() {
        return originImgUrl;
    }

    /**
     * Blank checks run before the File is built, so exists is only checked for a non-blank path.
     */
    public boolean isValid(){
        return StringUtils.isNotBlank(author) &&
                StringUtils.isNotBlank(content) &&
                StringUtils.isNotBlank(translation) &&
                StringUtils.isNotBlank(absImgPath) &&
                new File(absImgPath).exists();
    }

    /**
     * True only when the fetched quote's image URL list contains this copy's URL and the author,
     * content and translation all match exactly. StringUtils.equals treats two nulls as equal. The
     * quote argument must not be null.
     */
    public boolean isLatest(Quote quote){
        return quote.originImgUrls != null && !quote.originImgUrls.isEmpty()
                    && quote.originImgUrls.contains(originImgUrl)
                    && StringUtils.equals(author, quote.author)
                    && StringUtils.equals(content, quote.content)
                    && StringUtils.equals(translation, quote.translation);
    }

    /**
     * Date, id, adUrl and originImgUrl stay null in the fallback.
     */
    public static DailyQuoteData getDefaultDailyQuote(){
        DailyQuoteData dailyQuoteData = new DailyQuoteData();
        dailyQuoteData.author = "吉米·迪恩";
        dailyQuoteData.translation = "我无法改变风向，却可以常常调节船帆到达目的地。";
        dailyQuoteData.content = "I can't change the direction of the wind, but I can adjust my sails to always reach my destination.";
        dailyQuoteData.absImgPath = "/android_asset/quote/default.quote";
        return dailyQuoteData;
    }
}
