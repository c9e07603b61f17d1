/*
 * One page of RankDetail entries from fetchRankPage, with its ipp, page number and total.
 */
package com.solvilix.biz.role.play.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

@Keep
public class RankPage {
    public RankPage() {
        MethodTrace.enter(15673);
        MethodTrace.exit(15673);
    }

    public int ipp;

    public int page;

    public int total;

    public List<RankDetail> objects;
}
