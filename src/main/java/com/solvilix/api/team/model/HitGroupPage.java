/*
 * Response of fetchMainGroups: the HitGroup blocks plus the page size and total.
 */
package com.solvilix.api.team.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class HitGroupPage extends Model {
    public int ipp;
    public List<HitGroup> objects;
    public int total;
}
