/*
 * One block of the main team listing, which groups small GroupInfo entries under a tag name; type
 * tells a normal block from a newest one.
 */
package com.solvilix.api.team.model;

import com.solvilix.base.http.Model;

import java.util.ArrayList;
import java.util.List;

public class HitGroup extends Model {

    public static int GROUP_TYPE_NORMAL = 0;
    public static int GROUP_TYPE_NEWEST = 1;

    public int type;
    /**
     * These start as an empty string and an empty list, so an instance built without setting them
     * still has non-null values.
     */
    public String tagName = "";
    public List<GroupInfo> tagTeams = new ArrayList<>();

    public static class GroupInfo extends Model {
        public String emblemUrl;
        public long id;
        public String name;


    }


}
