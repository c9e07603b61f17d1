/*
 * Public-field data holder for one section: ids, audio name and URLs, content, title, description
 * and keywords, plus a helper that splits the comma-separated keywords into a vocabulary list.
 */
package com.solvilix.biz.elevator.sdk;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Keep
public class Section {

    public String id;
    public String projectId;
    public String audioName;
    public List<String> audioUrls;
    //内容
    public String content;
    // 美文标题
    public String title;
    // 美文简介
    public String description;
    public int together;
    public String keywords;

    public List<String> getVocabularyList() {
        if (keywords != null && !TextUtils.isEmpty(keywords)) {
            // For example, "apple,pear" gives [apple, pear] in a fixed-size list backed by the
            // split array; null or empty keywords give a new, growable empty list.
            return Arrays.asList(keywords.split(","));
        } else {
            return new ArrayList<>();
        }
    }
}
