/*
 * Enum giving each constant a fixed integer code, from 1 to 5.
 */
package com.solvilix.speak.common.model

enum class HomePageModuleType(val type: Int) {
    TODAY_HOTSPOT(1),
    STUDY_PLAN(2),
    BUNDLES(3),
    ALBUM(4),
    RECOMMEND_GRAMMY(5)
}
