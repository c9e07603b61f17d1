package com.solvilix.api.help.model;

import com.solvilix.base.http.Model;

public class FAQDetail extends Model {
    /*
    "id": 3.0,
    "title": "打卡",
    "targetArticle": {
    "id": 3.0,
    "slug": "",
    "title": "打卡",
    "isInUse": false
    },
    "content": "0410.\n"
     */

    public long id;
    /**
     * The sample id is a float such as 3.0; the field is a long.
     */
    public String title;
    public Meta targetArticle;
    public String content;

    public class Meta extends Model {
        public long id;
        public boolean isInUse;
        public String slug;
        public String title;
        public String url;
    }
}
