/*
 * Immutable once built: routePos and sectionId are set in the constructor and only read back.
 * Nothing here checks that the tab index is in range, or that the section id is non-null.
 */
package com.solvilix.speak.home.thiz.event;

/**
 * Asks the home screen to show a bottom tab and, when sectionId is not empty, that section of the
 * home tab.
 */
public class SwitchPageEvent {

    private final int routePos;
    private final String sectionId;

    public SwitchPageEvent(int routePos, String sectionId) {
        this.routePos = routePos;
        this.sectionId = sectionId;
    }

    public int getRoutePos() {
        return routePos;
    }

    public String getSectionId() {
        return sectionId;
    }
}
