package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

/**
 * Note entry with cover URL, title and integer type; subclasses add a book id or a level.
 */
public class ListenNote extends Model {
    public String coverUrl;
    public String title;
    public int type;
}
