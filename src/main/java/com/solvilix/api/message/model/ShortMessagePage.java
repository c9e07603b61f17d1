/*
 * Wraps one page of message threads with ipp, a total and the thread list.
 */
package com.solvilix.api.message.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class ShortMessagePage extends Model{

    public int ipp;
    public int total;
    public List<Message> messages;
}
