/*
 * Model holding a single public dubberId string, with no other logic.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

public class RoleSelect extends Model {

    public String dubberId;

    public RoleSelect() {
        MethodTrace.enter(1287);
        MethodTrace.exit(1287);
    }
}
