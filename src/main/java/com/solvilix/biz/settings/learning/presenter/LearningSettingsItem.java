/*
 * Subclasses supply only the state text and the tap action; the three strings are fixed at
 * construction. The presenter matches a tapped key against the applets' code names before the
 * entries, so an entry whose key equals an applet code name never reaches onClick. getState must
 * also accept null.
 */
package com.solvilix.biz.settings.learning.presenter;

import android.app.Activity;

import com.solvilix.biz.common.model.BdcSetting;

/**
 * One entry a learning settings screen puts above the applets: the title of its section, the row's
 * key and label, the state it shows for the user's word settings, and what a tap on it does.
 */
public abstract class LearningSettingsItem {

    public final String title;
    public final String key;
    public final String label;

    protected LearningSettingsItem(String title, String key, String label) {
        this.title = title;
        this.key = key;
        this.label = label;
    }

    /** The state shown beside the label; setting is the user's word settings, null until they load. */
    public abstract String getState(BdcSetting setting);

    /** A tap on the row; navigator is the screen that opens whatever the row leads to. */
    public abstract void onClick(Activity navigator);
}
