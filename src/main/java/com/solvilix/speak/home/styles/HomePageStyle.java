/*
 * Holds the home screen's colour palette and status-bar flag as hex strings, with one preset for
 * the day theme and one for the night theme. getDefault checks NightModeUtils on every call and
 * returns the matching preset. Each preset is built once on first request and then cached in a
 * static field. The cached objects are shared and their fields are public, so any caller that
 * assigns to a field changes that preset for every later caller. HomeActivity applies these values
 * by parsing each string with Color.parseColor.
 */
package com.solvilix.speak.home.styles;

import androidx.annotation.Keep;

import com.solvilix.biz.common.utils.NightModeUtils;

@Keep
public class HomePageStyle {

    /**
     * HomeActivity passes this to setLightStatusBar; the day preset sets it to true and the night
     * preset sets it to false.
     */
    public boolean statusBarDark = true;

    /**
     * Colours are strings in #RRGGBB or #AARRGGBB form; the eight-digit form puts alpha first, as
     * in "#99222222".
     */
    public String backgroundColor;

    public String searchbarBackgroundColor;

    public String searchbarIconTintColor;

    public String searchbarHintColor;

    public String toolbarIconTintColor;

    public String tabTextSelectedColor;

    public String tabTextNormalColor;

    public String tabIndicatorColor;

    public String notificationBubbleTextColor;

    public String notificationBubbleBackgroundColor;

    /**
     * This is the only colour field with an initial value; every other colour stays null until a
     * preset or a caller assigns it.
     */
    public String bottomBubbleBackgroundColor = "#FF6056";

    public String bottomBackgroundColor;

    public String bottomDividerColor;

    public String bottomMenuSelectedColor;

    public String bottomMenuNormalColor;

    public String tabDividerColor;

    public String tabMoreIconTintColor;


    /**
     * Filled lazily by getNormalStyle and never reset, so a night-mode change only switches which
     * cached object getDefault returns.
     */
    private static HomePageStyle sNormalStyle;

    private static HomePageStyle sNightStyle;

    /**
     * The mode is read on each call, so a caller that keeps the returned object will not follow
     * later night-mode changes.
     */
    public static HomePageStyle getDefault() {
        if (NightModeUtils.isNightModeActive()) {
            return getNightStyle();
        }
        return getNormalStyle();
    }

    public static HomePageStyle getNightStyle() {
        // After the first call the cached instance is returned unchanged; the assignments below
        // run only on that first build.
        if (sNightStyle != null) {
            return sNightStyle;
        }
        HomePageStyle defaultStyle = new HomePageStyle();
        defaultStyle.statusBarDark = false;
        defaultStyle.backgroundColor = "#222222";
        defaultStyle.searchbarBackgroundColor = "#1c1c1c";
        defaultStyle.searchbarHintColor = "#5d5d5d";
        defaultStyle.searchbarIconTintColor = "#5d5d5d";
        defaultStyle.toolbarIconTintColor = "#8A8A8A";

        defaultStyle.notificationBubbleBackgroundColor = "#642d2e";
        defaultStyle.notificationBubbleTextColor = "#191919";

        // Selected and normal tab text share the same white and differ only in their alpha byte.
        defaultStyle.tabTextSelectedColor = "#a6ffffff";
        defaultStyle.tabTextNormalColor = "#99ffffff";
        defaultStyle.tabIndicatorColor = "#32574f";
        defaultStyle.bottomMenuNormalColor = "#5d5d5d";
        defaultStyle.bottomMenuSelectedColor = "#1b6455";
        defaultStyle.bottomDividerColor = "#2a2a2a";
        defaultStyle.bottomBackgroundColor = "#191919";

        defaultStyle.tabDividerColor = "#201D1A";
        defaultStyle.tabMoreIconTintColor = "#666666";
        // Replaces the field's initial value; the day preset writes its bubble colour explicitly
        // as well.
        defaultStyle.bottomBubbleBackgroundColor = "#F0574D";

        sNightStyle = defaultStyle;

        return sNightStyle;
    }

    public static HomePageStyle getNormalStyle() {
        if (sNormalStyle != null) {
            return sNormalStyle;
        }
        HomePageStyle defaultStyle = new HomePageStyle();
        defaultStyle.statusBarDark = true;
        defaultStyle.backgroundColor = "#ffffff";
        defaultStyle.searchbarBackgroundColor = "#f5f5f5";
        defaultStyle.searchbarHintColor = "#999999";
        defaultStyle.searchbarIconTintColor = "#999999";
        defaultStyle.toolbarIconTintColor = "#666666";

        defaultStyle.notificationBubbleBackgroundColor = "#ff6161";
        defaultStyle.notificationBubbleTextColor = "#FFFFFF";

        defaultStyle.tabTextSelectedColor = "#222222";
        defaultStyle.tabTextNormalColor = "#99222222";
        defaultStyle.tabIndicatorColor = "#28bea0";
        defaultStyle.bottomMenuNormalColor = "#999999";
        defaultStyle.bottomMenuSelectedColor = "#209e85";
        defaultStyle.bottomDividerColor = "#e0e0e0";
        defaultStyle.bottomBackgroundColor = "#ffffff";

        defaultStyle.tabDividerColor = "#E0E4E7";
        defaultStyle.tabMoreIconTintColor = "#666666";
        defaultStyle.bottomBubbleBackgroundColor = "#FF6056";

        sNormalStyle = defaultStyle;

        return sNormalStyle;
    }

    /**
     * Puts string values in single quotes and prints an unset colour as null.
     */
    @Override
    public String toString() {
        return "{" +
                "statusBarDark=" + statusBarDark +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", searchbarBackgroundColor='" + searchbarBackgroundColor + '\'' +
                ", searchbarIconTintColor='" + searchbarIconTintColor + '\'' +
                ", searchbarHintColor='" + searchbarHintColor + '\'' +
                ", toolbarIconTintColor='" + toolbarIconTintColor + '\'' +
                ", tabTextSelectedColor='" + tabTextSelectedColor + '\'' +
                ", tabTextNormalColor='" + tabTextNormalColor + '\'' +
                ", tabIndicatorColor='" + tabIndicatorColor + '\'' +
                ", notificationBubbleTextColor='" + notificationBubbleTextColor + '\'' +
                ", notificationBubbleBackgroundColor='" + notificationBubbleBackgroundColor + '\'' +
                ", bottomBackgroundColor='" + bottomBackgroundColor + '\'' +
                ", bottomDividerColor='" + bottomDividerColor + '\'' +
                ", bottomMenuSelectedColor='" + bottomMenuSelectedColor + '\'' +
                ", bottomMenuNormalColor='" + bottomMenuNormalColor + '\'' +
                '}';
    }

}
