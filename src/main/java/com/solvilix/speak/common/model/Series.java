/*
 * Model for one series, made of string id, name and intro fields, with no behavior.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

public class Series extends Model {
    public String id;
    public String name;
    public String intro;

    public Series() {
        MethodTrace.enter(1377);
        MethodTrace.exit(1377);
    }
}
