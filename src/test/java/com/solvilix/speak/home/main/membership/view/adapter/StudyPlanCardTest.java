/*
 * Checks that StudyPlanCard splits its plans into groups of four, and that updatePlans rebuilds
 * both the groups and the selection.
 */
package com.solvilix.speak.home.main.membership.view.adapter;

import static org.junit.Assert.assertEquals;

import com.solvilix.speak.common.model.StudyPlan;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StudyPlanCardTest {

    private static List<StudyPlan> plans(int n) {
        List<StudyPlan> plans = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            StudyPlan plan = new StudyPlan();
            plan.title = "p" + i;
            plans.add(plan);
        }
        return plans;
    }

    @Test
    public void plansAreGroupedByFourAndRegroupedOnUpdate() {
        MembershipPlanHolder.StudyPlanCard card =
                new MembershipPlanHolder.StudyPlanCard(true, null, null, plans(9), 0);
        // Nine plans make groups of 4, 4 and 1, so the second group begins with p4.
        assertEquals(3, card.getPlanGroups().size());
        assertEquals("p4", card.getPlanGroups().get(1).get(0).title);
        // Two plans fit in one group, and the second argument becomes the selection.
        card.updatePlans(plans(2), 1);
        assertEquals(1, card.getPlanGroups().size());
        assertEquals(1, card.getSelected());
    }
}
