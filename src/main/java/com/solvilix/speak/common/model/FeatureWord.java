/*
 * Word record with id, word text, definition, note and a list of OffsetWord items; it has no
 * behaviour of its own.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class FeatureWord extends Model {
    public String id;
    public List<OffsetWord> offsetWords;
    public String note;
    public String word;
    public String definition;

    public FeatureWord() {
        MethodTrace.enter(1363);
        MethodTrace.exit(1363);
    }
}
