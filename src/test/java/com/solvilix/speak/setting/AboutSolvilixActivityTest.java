/*
 * Starts the about screen and checks that its name and slogan show the app's strings. It also
 * checks that exactly one licence row, labelled realm, is listed, and that clicking that row
 * starts an activity whose data string is the library's project page.
 */
package com.solvilix.speak.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.speak.setting.activity.AboutSolvilixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about page: the app's name and slogan, and its open source licence rows opening their pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutSolvilixActivityTest {

    @Test
    public void showsTheAppAndOpensALicencePage() {
        AboutSolvilixActivity screen = Robolectric.buildActivity(AboutSolvilixActivity.class).setup().get();
        assertEquals(screen.getString(R.string.app_name), ((TextView) screen.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals(screen.getString(R.string.about_slogan), ((TextView) screen.findViewById(R.id.about_slogan)).getText().toString());
        ViewGroup licenses = screen.findViewById(R.id.about_licenses);
        // Exactly one child, so adding or removing a licence row changes this count.
        assertEquals(1, licenses.getChildCount());
        assertEquals("realm", ((TextView) licenses.getChildAt(0)).getText().toString());
        licenses.getChildAt(0).performClick();
        // Robolectric records the started intent instead of opening anything, and
        // getNextStartedActivity hands it back so its data can be compared.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://github.com/realm/realm-java", page.getDataString());
    }
}
