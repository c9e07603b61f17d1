/*
 * Result of the blacklist query; exists tells whether the user is listed.
 */
package com.solvilix.api.people.model;

import com.solvilix.base.http.Model;

public class PeopleBlackStatus extends Model {
    public boolean exists;
}
