/*
 * Drives the UserAppletApi held by the registry through saved applet lists. With nothing saved,
 * hasApplets is false. A saved "collins" applet in trial makes it true. Saving the same list again
 * after its status becomes expired turns it false, so the answer follows the latest save.
 */
package applet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.registry.ObjectRegistry;
import applet.market.UserAppletApi;

/** The boot registers the applet service the word lookup asks: Collins counts only while in use or on trial. */
@RunWith(RobolectricTestRunner.class)
public class AppletBootTest {

    @Test
    public void theWordLookupsAppletServiceFollowsTheSavedCollinsStatus() {
        Application app = RuntimeEnvironment.getApplication();
        UserAppletApi applets = ObjectRegistry.getInstance().get(UserAppletApi.class);
        assertFalse(applets.hasApplets(app));
        UserApplet collins = new UserApplet();
        collins.codeName = "collins";
        collins.status = "IN_TRIAL";
        UserAppletList list = new UserAppletList();
        list.objects = Collections.singletonList(collins);
        applets.saveApplets(app, list);
        assertTrue(applets.hasApplets(app));
        // The same list object is changed and saved again, so the result depends on the saved
        // status, not on a new entry.
        collins.status = "EXPIRED";
        applets.saveApplets(app, list);
        assertFalse(applets.hasApplets(app));
    }
}
