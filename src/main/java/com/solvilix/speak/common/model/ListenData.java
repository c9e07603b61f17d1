/*
 * Mutable value object for one listening item: audio name and URLs, blanks, text content, id, note
 * count, share link and Chinese translation. Each setter stores its argument and returns this, so
 * values can be chained in one expression, as NewsSentenceReview.toListenData does. Getters hand
 * back the stored values, and only content is changed on the way out.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class ListenData extends Model {
    private String mAudioName;
    private List<String> mAudioUrl;
    private List<Blank> mBlankList;
    private String mContent;
    private long mId;
    private int mNumVerifiedNotes;
    private String mShareUrl;
    private String mTranslationZh;

    public ListenData() {
    }

    public String getAudioName() {
        return this.mAudioName;
    }

    public List<String> getAudioUrl() {
        return this.mAudioUrl;
    }

    public List<Blank> getBlanks() {
        return this.mBlankList;
    }

    /**
     * Trims leading and trailing whitespace on each call, so "  Hello world \n" comes back as
     * "Hello world"; content must already be set to a non-null string, because trim is called on
     * it.
     */
    public String getContent() {
        return this.mContent.trim();
    }

    public long getId() {
        return this.mId;
    }

    public int getNumNotes() {
        return this.mNumVerifiedNotes;
    }

    public String getShareUrl() {
        return this.mShareUrl;
    }

    public String getTranslationZh() {
        return this.mTranslationZh;
    }

    public ListenData setAudioName(String audioName) {
        this.mAudioName = audioName;
        return this;
    }

    public ListenData setAudioUrl(List<String> audioUrl) {
        this.mAudioUrl = audioUrl;
        return this;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getBlanks.
     */
    public ListenData setBlanks(List<Blank> blanks) {
        this.mBlankList = blanks;
        return this;
    }

    public ListenData setContent(String content) {
        this.mContent = content;
        return this;
    }

    public ListenData setId(long id) {
        this.mId = id;
        return this;
    }

    public ListenData setNumNotes(int count) {
        this.mNumVerifiedNotes = count;
        return this;
    }

    public ListenData setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
        return this;
    }

    public ListenData setTranslationZh(String translationZh) {
        this.mTranslationZh = translationZh;
        return this;
    }
}
