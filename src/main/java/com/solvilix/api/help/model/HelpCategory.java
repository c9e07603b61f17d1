/*
 * A help category with its articles. Each article's slug can be passed to HelpApi.fetchHelpDetail.
 */
package com.solvilix.api.help.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class HelpCategory extends Model {
    // id , name , slug ,
    // articles{ id ,slug , title }
    public long id;
    public String name;
    public String slug;
    public List<Article> articles;

    public class Article extends Model {
        public long id;
        public String slug;
        public String title;
    }


}
