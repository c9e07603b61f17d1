/*
 * Paired text in two fields, cn and en, used for lesson titles in Unit.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

public class Title extends Model {

    public String cn;
    public String en;

    public Title() {
        MethodTrace.enter(1386);
        MethodTrace.exit(1386);
    }
}
