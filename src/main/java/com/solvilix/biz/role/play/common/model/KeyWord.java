/*
 * A word and its definition, as held in a Dialogue's key word list.
 */
package com.solvilix.biz.role.play.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

public class KeyWord extends Model {
    public String word;
    public String definition;


    public KeyWord() {
        MethodTrace.enter(15864);
        MethodTrace.exit(15864);
    }

}
