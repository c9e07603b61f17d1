/*
 * Builds and sends one analytics event per tap of the all-plans button, with source set to
 * homepage or study.
 */
package app.prefs2;

import tracking.EventBuilder;
import tracking.EventTracker;

public class StudyPlanTracker {


    /**
     *  点击「全部计划」按钮
     */
    public static void trackClickAllPlans(boolean fromHomepage) {

        EventBuilder eventBuilder = EventTracker.getInstance().newEvent("Listen_StudyPlan_ClickAllPlans");
        if (fromHomepage) {
            eventBuilder.put("source", "homepage");
        } else {
            eventBuilder.put("source", "study");
        }

        eventBuilder.track();
    }
}
