/*
 * Plain mutable holder with public fields and no behaviour; unset fields are null.
 */
package com.solvilix.biz.model;

/** What a share shows: its title, text and picture. */
public class ShareContent {
    public String title;
    public String description;
    public String imageUrl;
}
