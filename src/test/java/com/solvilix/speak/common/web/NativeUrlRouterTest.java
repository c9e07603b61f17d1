/*
 * Calls NativeUrlRouter.route with home-section and AI-unit links and checks the screen each one
 * starts, read from the activity's shadow. The two section links differ in scheme and in what the
 * home screen receives.
 */
package com.solvilix.speak.common.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.talvobex.speaking.biz.selvodex.unit.SelvoDexUnitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plan and banner links the home's screens route (NativeUrlRouter): the home's sections and the AI speaking units. */
@RunWith(RobolectricTestRunner.class)
public class NativeUrlRouterTest {

    @Test
    public void sectionAndUnitLinksOpenTheirScreens() {
        Activity page = Robolectric.buildActivity(BizActivity.class).setup().get();

        // This form opens the home on tab 0; its sectionId is not among the extras checked.
        NativeUrlRouter.route(page, "com.solvilix.speak:///home/section?sectionId=s1");
        Intent tab = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(0, tab.getIntExtra("key_selected_tab_pos", -1));

        // This form starts the home with a select_section_id command plus the section and category
        // ids.
        NativeUrlRouter.route(page, "solvilix.native.app://speak/homepage/sections?sectionId=s2&categoryId=k3");
        Intent section = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("select_section_id", section.getStringExtra("cmd"));
        assertEquals("s2", section.getStringExtra("section_id"));
        assertEquals("k3", section.getStringExtra("category_id"));

        // The units link has no parameters, and only its screen is checked.
        NativeUrlRouter.route(page, "solvilix.native.app://speak/aispeaking/allunits");
        assertEquals(SelvoDexUnitActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
