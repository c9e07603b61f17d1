/*
 * Gives RecordFragment the applet name "affixes"; RecordFragment does the rest.
 */
package com.solvilix.biz.market.applet;

/**
 * The purchase record tab of the "affixes" applet.
 */
public class AffixesRecordFragment extends RecordFragment {

    @Override
    protected String getAppletName() {
        return "affixes";
    }
}
