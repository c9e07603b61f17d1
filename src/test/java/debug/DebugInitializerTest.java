/*
 * Checks that DebugInitializer hands its view provider on to DebugActivity, which then adds the
 * provided views to its debug container. Here the provider returns one view made by
 * PushDebugViewFactory. The test takes the last child of the container and reads the first text
 * found inside it. The provider held by DebugActivity is static, so it is cleared after each test.
 */
package debug;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.misc.activity.DebugActivity;
import com.solvilix.speak.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import debug.init.DebugInitializer;
import push.debug.PushDebugViewFactory;

/** The start module hands the debug screen its extra groups, as the app's boot gives it the push group. */
@RunWith(RobolectricTestRunner.class)
public class DebugInitializerTest {

    /**
     * The provider is kept in static state on DebugActivity, so it is reset to null here or it
     * would carry into later tests.
     */
    @After
    public void tearDown() {
        DebugActivity.setExtraViewProvider(null);
    }

    @Test
    public void theDebugScreenShowsTheGroupsTheModuleGave() {
        new DebugInitializer(container -> Collections.singletonList(PushDebugViewFactory.createView(container.getContext())))
                .init(RuntimeEnvironment.getApplication());
        DebugActivity page = Robolectric.buildActivity(DebugActivity.class).create().get();
        ViewGroup container = page.findViewById(R.id.debug_container);
        // The provided group is expected as the container's last child, after the screen's own
        // groups.
        ViewGroup push = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
        assertEquals("极光推送", findTitle(push));
    }

    /**
     * Searches depth-first in child order and returns the text of the first TextView it meets, or
     * null when there is none. A null from a nested group lets the search go on with that group's
     * next sibling.
     */
    private static String findTitle(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return ((TextView) group.getChildAt(i)).getText().toString();
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                String t = findTitle((ViewGroup) group.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
