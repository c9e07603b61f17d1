/*
 * A help category with id, name and slug that holds its help articles; the inner Article is a
 * different class from the top-level Article model.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.ArrayList;

public class HelpCategory extends Model {
    public long id;
    public String name;
    public String slug;
    public ArrayList<Article> articles;


    public class Article extends Model {
        public long id;
        public String title;
        public String slug;
        public long categoryId;
        public boolean isInUse;
    }
}
