/*
 * Names the applet "collins" so that RecordFragment fetches its purchase records.
 */
package com.solvilix.biz.market.applet;

/**
 * The purchase record tab of the "collins" applet.
 */
public class CollinsRecordFragment extends RecordFragment {

    @Override
    protected String getAppletName() {
        return "collins";
    }
}
