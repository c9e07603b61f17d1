package com.solvilix.api.questionnaire.model;

import com.google.gson.JsonObject;
import com.solvilix.base.http.Model;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * A questionnaire question; projectId and sectionId tie it to a Project and a Section.
 */
public class Question extends Model {

    public static class Choice extends Model {

        public String id;
        public String questionId;
        public String projectId;
        public String content;

    }

    /**
     * A note attached to a question, keyed by the same questionId and projectId.
     */
    public static class Note extends Model {

        public String id;
        public String questionId;
        public String projectId;
        public String content;

    }

    public String id;
    public String projectId;
    public String sectionId;
    public int category;
    public String content;
    /**
     * Free-form extra data; only the "word" key is read here.
     */
    public JsonObject metaInfo;
    public List<String> audioUrls;
    public String audioName;
    public List<Choice> choices;
    public List<Note> notes;

    /**
     * Returns metaInfo's "word", or null when metaInfo or the key is absent, or the word is blank.
     * A JSON null or non-primitive value under "word" also yields null.
     */
    public String getVocabulary() {
        if (metaInfo != null && metaInfo.has("word") && metaInfo.get("word").isJsonPrimitive()) {
            String vocabulary = metaInfo.get("word").getAsString();
            if (StringUtils.isNotBlank(vocabulary)) {
                return vocabulary;
            }
        }
        return null;
    }

}
