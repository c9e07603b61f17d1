/*
 * Lesson model with media URLs, title, sharing data and status, extended by LessonDetail and
 * listed in LessonPage. Besides plain fields it can derive a stable hex MD5 key from videoName,
 * and it treats status 1 as published.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.solvilix.biz.model.ShareUrls;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

@Keep
public class Lesson {
    public Lesson() {
        MethodTrace.enter(15663);
        MethodTrace.exit(15663);
    }

    public String id;

    public String videoName;

    public List<String> videoUrls;

    public BgiUrls bgiUrls;

    public Title title;

    public String description;

    public ShareUrls shareUrls;

    public ShareContent shareContent;

    public String shareImgUrl;

    public String shareText;

    public int status;

    /**
     * x1 is read from the JSON key 1x, since that key cannot be a Java field name.
     */
    @Keep
    public class BgiUrls {
        public BgiUrls() {
            MethodTrace.enter(15662);
            MethodTrace.exit(15662);
        }

        @SerializedName("1x")
        public List<String> x1;
    }

    /**
     * getBytes uses the platform default charset, which is UTF-8 on Android. MD5 is required on
     * every Java platform, so the checked NoSuchAlgorithmException is rethrown as an unchecked
     * exception instead of being declared.
     */
    private static String computeMD5(String string) {
        MethodTrace.enter(15665);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5 = md.digest(string.getBytes());
            String r = bytesToHexString(md5);
            MethodTrace.exit(15665);
            return r;
        } catch (NoSuchAlgorithmException e) {
            IllegalStateException r = new IllegalStateException(e);
            MethodTrace.exit(15665);
            throw r;
        }
    }

    /**
     * Always yields 32 lowercase hex characters, and the same videoName always yields the same
     * string.
     */
    public String computeVideoNameMD5() {
        MethodTrace.enter(15664);
        String r = computeMD5(videoName);
        MethodTrace.exit(15664);
        return r;
    }

    /**
     * Each byte becomes two lowercase hex digits; %02x formats a byte as unsigned, so -1 gives
     * "ff" and 10 gives "0a".
     */
    private static String bytesToHexString(byte[] bytes) {
        MethodTrace.enter(15666);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        String r = sb.toString();
        MethodTrace.exit(15666);
        return r;
    }

    public int reviewStatus;

    public int cosplayStars;

    /**
     * Published only when status is exactly 1.
     */
    public boolean isPublished() {
        MethodTrace.enter(15667);
        boolean r = status == 1;
        MethodTrace.exit(15667);
        return r;
    }
}
