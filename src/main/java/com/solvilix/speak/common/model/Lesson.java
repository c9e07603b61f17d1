/*
 * Full lesson from fetchLesson: titles, sentences, intro audio and text, background music and
 * image URLs, share data and a role id.
 */
package com.solvilix.speak.common.model;

import com.google.gson.annotations.SerializedName;
import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class Lesson extends Model {

    /**
     * Background image URL lists that the JSON keys as 1x, 2x and 3x.
     */
    public class BgiUrls extends Model {
        /**
         * Java names cannot start with a digit, so SerializedName maps the JSON key 1x onto x1,
         * and the same holds for the next two fields.
         */
        @SerializedName("1x")
        public List<String> x1;
        @SerializedName("2x")
        public List<String> x2;
        @SerializedName("3x")
        public List<String> x3;

        public BgiUrls() {
            MethodTrace.enter(1294);
            MethodTrace.exit(1294);
        }
    }

    public String id;
    public String courseId;

    public Title title;
    public Title subtitle;
    public List<Sentence> sentences;
    public List<String> introAudioUrls;
    public String introAudioKey;
    public String introCn;
    public String introEn;
    public String note;
    public String bgmKey;
    public BgiUrls bgiUrls;
    public List<String> bgmUrls;
    public String shareImgUrl;
    public String shareText;
    public String sourceText;
    public Share shareUrls;
    public String roleId;

    public Lesson() {
        MethodTrace.enter(1282);
        MethodTrace.exit(1282);
    }
}
