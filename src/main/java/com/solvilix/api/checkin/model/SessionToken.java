/*
 * Wraps a single token string sent by the server.
 */
package com.solvilix.api.checkin.model;

import com.solvilix.base.http.Model;

/**
 * 防续期 token
 */
public class SessionToken extends Model {

    public String token;
}
