/*
 * Empty model with no fields or logic of its own beyond Model.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

public class Remark extends Model {

    public Remark() {
        MethodTrace.enter(1355);
        MethodTrace.exit(1355);
    }
}
