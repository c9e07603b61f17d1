/*
 * Names the applet "roots" so that RecordFragment fetches its purchase records.
 */
package com.solvilix.biz.market.applet;

/**
 * The purchase record tab of the "roots" applet.
 */
public class RootsRecordFragment extends RecordFragment {

    @Override
    protected String getAppletName() {
        return "roots";
    }
}
