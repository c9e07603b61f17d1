/*
 * Goal record with abbr, id, name and a list of sub-goals typed only as Object.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MainGoal {

    public String abbr;
    public String id;
    public String name;
    public List<Object> subGoals;
}
