/*
 * A single broadcast message, made of a numeric id and its text content.
 */
package com.solvilix.api.broadcast.model;

import com.solvilix.base.http.Model;

public class Broadcast extends Model {
    public long id;
    public String content;
}
