/*
 * Checks that a page built from one section refreshes that section only when tab index 2 is
 * selected, while indexes 0 and 1 leave it untouched. The anonymous section counts its onRefresh
 * calls in a test field, and the page's view is requested before any tab event is sent.
 */
package mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import section.MineSection;

@RunWith(RobolectricTestRunner.class)
public class MineTabSelectionTest {

    /**
     * Written only by the anonymous section's onRefresh. JUnit makes a new test instance for each
     * test, so the count starts at zero.
     */
    private int refreshes;

    @Test
    public void onlySelectingTheMinePageReloadsItsSections() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MineContentController page = new MineContentController.Builder(activity)
                .addContent(new MineSection() {
                    @NonNull
                    @Override
                    protected View onCreateView(LayoutInflater inflater, ViewGroup group) {
                        return new View(group.getContext());
                    }

                    @Override
                    protected void onRefresh() {
                        refreshes++;
                    }
                })
                .build();
        page.getView();

        page.onTabSelected(0);
        page.onTabSelected(1);
        assertEquals(0, refreshes);
        page.onTabSelected(2);
        assertEquals(1, refreshes);
    }
}
