/*
 * Model carrying a single token string from the lecture token endpoint.
 */
package com.solvilix.api.academy.model;

import com.solvilix.base.http.Model;

public class LiveToken extends Model{

    public String token;
}
