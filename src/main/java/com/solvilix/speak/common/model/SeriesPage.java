/*
 * One page of Series results, with total, page, ipp and the Series list in objects.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public class SeriesPage extends Model {

    public int total;
    public int page;
    public int ipp;
    public List<Series> objects;

    public SeriesPage() {
        MethodTrace.enter(1296);
        MethodTrace.exit(1296);
    }
}
