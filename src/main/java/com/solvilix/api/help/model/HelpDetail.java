package com.solvilix.api.help.model;

import com.solvilix.base.http.Model;

public class HelpDetail extends Model {
    /*
    "id":4.0,
    "slug":"4-1",
    "content":{
    "contentHtml":" \n",
    "summary":null,
    "content":" \n",
    "title":"怎么使用 LAVA 英语口语？"
    }
     */

    public long id;
    public String slug;
    /**
     * content is a nested object holding both the HTML body and the plain body.
     */
    public Detail content;

    public class Detail extends Model {
        public String contentHtml;
        public String summary;
        public String content;
        public String title;

    }
}
