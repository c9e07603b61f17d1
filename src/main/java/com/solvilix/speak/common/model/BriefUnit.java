/*
 * Short unit record listed in Course.units, holding id, title, progress and logo URLs as the
 * server sends them.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class BriefUnit extends Model {
    public String id;
    public String title;
    public float progress;
    public List<String> logoUrls;

    public BriefUnit() {
        MethodTrace.enter(1302);
        MethodTrace.exit(1302);
    }
}
