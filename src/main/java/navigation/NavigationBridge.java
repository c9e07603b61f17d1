/*
 * Looks up the home pager by R.id.container_route once, at construction, and in attach gives it a
 * page listener that turns each selected position into a NavigationSwitchEvent named from TABS and
 * posts it on the bus.
 */
package navigation;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.solvilix.speak.R;
import com.solvilix.speak.home.thiz.event.NavigationSwitchEvent;

import event.bus.BusUtils;

/**
 * Passes the home screen's tab changes to the bus as NavigationSwitchEvent, in page order home,
 * study, mine.
 */
public class NavigationBridge {

    private static final String[] TABS = {NavigationSwitchEvent.TAB_HOME,
            NavigationSwitchEvent.TAB_STUDY, NavigationSwitchEvent.TAB_MINE};

    private final ViewPager pager;

    public NavigationBridge(Activity activity) {
        // The layout must already hold container_route when this runs; otherwise pager is null and
        // attach throws.
        pager = activity.findViewById(R.id.container_route);
    }

    /**
     * Sticky posts also reach subscribers that register after the switch.
     */
    public void attach(Activity activity, boolean sticky) {
        // Each attach adds another listener, so calling it twice posts every switch twice.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position indexes TABS directly: page 1 posts TAB_STUDY, and a pager with a
                // fourth page throws ArrayIndexOutOfBoundsException when that page is selected.
                NavigationSwitchEvent event = new NavigationSwitchEvent(TABS[position]);
                if (sticky) {
                    BusUtils.postSticky(event);
                } else {
                    BusUtils.post(event);
                }
            }
        });
    }
}
