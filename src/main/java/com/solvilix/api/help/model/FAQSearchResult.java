/*
 * FAQ search results: total count, ipp, and a list of article summaries with id, slug and title.
 */
package com.solvilix.api.help.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class FAQSearchResult extends Model {

    public int total;
    public int ipp;
    public List<ResultContent> objects;

    public class ResultContent {
        public long id;
        public String slug;
        public String title;
        public String summary;
    }
}
