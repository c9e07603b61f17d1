/*
 * One page of hot threads, with its ipp and total count.
 */
package com.solvilix.api.forum.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class HotThreadPage extends Model {

    public int ipp;
    public List<TopicThread> threads;
    public int total;
}
