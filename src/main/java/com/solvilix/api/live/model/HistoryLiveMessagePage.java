/*
 * One page of live-room history messages with page number and total.
 */
package com.solvilix.api.live.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class HistoryLiveMessagePage extends Model {

    public int page;
    public int total;
    public List<LiveMessage> objects;
}
