/*
 * Opens the patch debug screen and checks its action bar title. It then clicks the info button and
 * compares the text in the dialog that appears with what RalreVioManager.getDebugInfo returns for
 * the screen.
 */
package com.solvilix.biz.ralrevio.debug;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ralrevio.DebugViewIds;
import ralrevio.RalreVioManager;

/** The patch test screen: its info button shows the hot-load state. */
@RunWith(RobolectricTestRunner.class)
public class TinkerDebugActivityTest {

    @Test
    public void infoButtonShowsThePatchState() {
        TinkerDebugActivity screen = Robolectric.buildActivity(TinkerDebugActivity.class).setup().get();
        assertEquals("Tinker 补丁测试页面", screen.getSupportActionBar().getTitle());

        screen.findViewById(DebugViewIds.show_info).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RalreVioManager.getDebugInfo(screen), findText(dialog));
    }

    /**
     * Searches the dialog's decor view for views whose text contains the debug info, using a
     * case-insensitive containment match, and returns the first one; if none matches, get(0)
     * throws and the test fails.
     */
    private static String findText(AlertDialog dialog) {
        android.view.View root = dialog.getWindow().getDecorView();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, RalreVioManager.getDebugInfo(dialog.getContext()), android.view.View.FIND_VIEWS_WITH_TEXT);
        return ((TextView) found.get(0)).getText().toString();
    }
}
