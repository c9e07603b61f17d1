/*
 * Level record with id, name and an Object-typed list of difficulties.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PlanLevel {

    public String id;
    public String name;
    public List<Object> difficulties;
}
