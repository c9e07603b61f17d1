/*
 * Holds one reply in a message thread; the constructor starts it with an empty author object
 * rather than null.
 */
package com.solvilix.api.message.model;

import com.solvilix.base.http.Model;

public class ShortMessageReply extends Model {

    public MessageAuthor user;
    public String body;
    public String createAt;
    public String bodyHtml;


    public ShortMessageReply() {
        user = new MessageAuthor();
    }
}
