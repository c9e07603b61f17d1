/*
 * One page of Recommend entries from fetchRecommendPage, with its ipp, page number and total.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

@Keep
public class RecommendPage {
    public RecommendPage() {
        MethodTrace.enter(15675);
        MethodTrace.exit(15675);
    }

    public int ipp;

    public int page;

    public int total;

    public List<Recommend> objects;
}
