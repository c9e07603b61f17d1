/*
 * Holds the current level setting and a list of level choices. Both nested classes are non-static
 * inner classes, so creating one needs an enclosing TestLevel instance.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class TestLevel extends Model {
    public CurrentLevel setting;
    public List<Level> choices;

    public class CurrentLevel extends Model {
        public int ratio;
    }

    public class Level extends Model {
        public int ratio;
        public String difficulty;
        public String reward;
    }
}
