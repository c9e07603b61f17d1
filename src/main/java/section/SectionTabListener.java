/*
 * Passes tab events from a TabLayout to the section screen. Each tab change goes to
 * TabSelectionHelper.dispatchReselected together with this listener, and a reselection is handed
 * to SectionViewImpl.handleTabClick along with the held view.
 */
package section;

import com.solvilix.speak.home.main.section.view.SectionViewImpl;
import com.solvilix.ui.cview.tablayout.TabLayout;
import com.solvilix.ui.cview.tablayout.TabSelectionHelper;

public final class SectionTabListener implements TabLayout.OnTabReselectListener {

    private final SectionViewImpl sectionView;

    public SectionTabListener(SectionViewImpl sectionView) {
        this.sectionView = sectionView;
    }

    @Override
    public final void onTabReselected(TabLayout layout, int position) {
        SectionViewImpl.handleTabClick(sectionView, layout, position);
    }

    @Override
    public void onTabChanged(TabLayout layout, int position, boolean byClick) {
        TabSelectionHelper.dispatchReselected(this, layout, position, byClick);
    }
}
