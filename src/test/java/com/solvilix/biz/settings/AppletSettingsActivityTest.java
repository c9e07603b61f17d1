/*
 * Opens AppletSettingsActivity with the intent from its own createIntent, for an applet with code
 * name collins, state 1 and false as the flag. It checks the switch, the recharge row and the
 * marked definition, then taps the other definition choice. That tap has to both swap the visible
 * check mark and store the choice, which the test reads back through BdcSettingUtils on the same
 * application.
 */
package com.solvilix.biz.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.solvilix.api.market.model.Applet;
import com.solvilix.biz.common.utils.BdcSettingUtils;
import com.solvilix.biz.settings.applet.AppletSettingsActivity;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The applet settings screen, opened with the intent the learning settings build. */
@RunWith(RobolectricTestRunner.class)
public class AppletSettingsActivityTest {

    @Test
    public void dictionaryDefinitionChoiceIsShownAndStored() {
        Application app = RuntimeEnvironment.getApplication();
        Applet applet = new Applet();
        applet.codeName = "collins";
        applet.state = 1;
        // setup drives the activity through create, start and resume, so the views read below are
        // already bound from the applet in the intent.
        AppletSettingsActivity activity = Robolectric.buildActivity(AppletSettingsActivity.class,
                AppletSettingsActivity.createIntent(app, applet, false)).setup().get();

        assertTrue(((SwitchCompat) activity.findViewById(R.id.applet_setting_switch)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recharge_container).getVisibility());
        // With false passed to createIntent, the English-only definition is the one marked at
        // start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.en_definition_checked).getVisibility());

        activity.findViewById(R.id.cn_en_definition_container).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.en_definition_checked).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cn_en_definition_checked).getVisibility());
        // Reading the stored setting, not only the views, shows the click reached persistent
        // settings.
        assertTrue(BdcSettingUtils.isCnDefinitionEnabled(app));
    }
}
