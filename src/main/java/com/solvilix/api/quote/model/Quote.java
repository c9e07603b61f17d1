/*
 * A quote with its content, original and translated text, author, assigned date, share links, and
 * share and origin image URL lists.
 */
package com.solvilix.api.quote.model;

import com.solvilix.api.common.ShareUrls;
import com.solvilix.base.http.Model;

import java.util.List;

public class Quote extends Model {

    public String content;
    public String original;
    public String translation;
    public String author;
    public ShareUrls shareUrls;
    public String assignDate;
    public List<String> shareImgUrls;
    public List<String> originImgUrls;

}
