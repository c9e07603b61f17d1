/*
 * Test room credentials: a room id and its access token.
 */
package com.solvilix.api.live.model;

import com.solvilix.base.http.Model;

public class LiveRoomInfo extends Model {

    public String roomId;
    public String token;
}
