/*
 * Renders an announcement view model into a component attached to a parent layout, then clicks its
 * close button and reads the stored flag back.
 */
package announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvilix.biz.broadcast.detail.components.announcement.VModelAnnouncement;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.PrefStore;

/** A live course's announcement shows its text; closing it hides it and stores that it is not to show. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementComponentTest {

    @Test
    public void announcementShowsAndClosing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        AnnouncementComponent component = new AnnouncementComponent(activity, parent);
        // The flag is stored as true first, so reading false afterwards with a default of true
        // shows that closing wrote false and did not just leave it unset.
        PrefStore.putBoolean(activity, "announcement_42", true);

        component.render(new VModelAnnouncement("announcement_42", "Class starts at eight", true));
        // The component adds its view as the parent's first child.
        View root = parent.getChildAt(0);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("Class starts at eight", ((TextView) root.findViewById(R.id.announcement_tv_text)).getText().toString());

        // Closing goes through a real click on the close icon's view.
        root.findViewById(R.id.announcement_iv_close).performClick();
        assertEquals(View.GONE, root.getVisibility());
        assertFalse(PrefStore.getBoolean(activity, "announcement_42", true));
    }
}
