/*
 * Response wrapper holding a list of entries, each with one item made of a title, description,
 * source URL and image URLs.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class EchoEnglishRes extends Model {

    public List<EchoEnglishInfo> objects;

    /**
     * Static nesting lets these classes be created without an outer instance.
     */
    public static class EchoEnglishInfo extends Model {

        public static class EchoEnglish extends Model {
            public String title;

            public String description;

            public String sourceUrl;

            public List<String> imageUrls;
        }

        public EchoEnglish item;
    }
}
