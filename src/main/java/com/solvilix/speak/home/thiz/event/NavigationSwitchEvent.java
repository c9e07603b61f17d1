/*
 * The TAB_ constants are the values that position is expected to take, and position is fixed at
 * construction. isHomeTab and isStudyTab call equals on the constant, so a null or unknown
 * position makes both of them false.
 */
package com.solvilix.speak.home.thiz.event;

/**
 * Posted when the home screen's bottom tab changes; position names the tab now shown.
 */
public class NavigationSwitchEvent {

    public static final String TAB_HOME = "home";
    public static final String TAB_STUDY = "study";
    public static final String TAB_MINE = "mine";

    public final String position;

    public NavigationSwitchEvent(String position) {
        this.position = position;
    }

    public boolean isHomeTab() {
        return TAB_HOME.equals(position);
    }

    public boolean isStudyTab() {
        return TAB_STUDY.equals(position);
    }
}
