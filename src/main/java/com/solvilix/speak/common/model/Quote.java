/*
 * Data model for a quote with its translation, author and share links.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class Quote extends Model {

    public String original;
    public String translation;
    public String shareUrl;
    public Unit.Share shareUrls;
    public String author;

}
