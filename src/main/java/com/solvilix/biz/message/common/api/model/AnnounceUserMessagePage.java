/*
 * Holds one page of announcement messages: the list in objects plus the total, page and ipp
 * counters, all filled in from outside.
 */
package com.solvilix.biz.message.common.api.model;

import androidx.annotation.Keep;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

@Keep
public class AnnounceUserMessagePage {

    public int total;
    public int page;
    public int ipp;
    public List<AnnounceUserMessage> objects;

    public AnnounceUserMessagePage() {
        MethodTrace.enter(14896);
        MethodTrace.exit(14896);
    }
}
