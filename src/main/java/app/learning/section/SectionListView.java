/*
 * Contract for a screen that lists sections, with loading inherited from LoadingView: it can show
 * an empty state, an error carrying a PageLoadListener, a full or updated list, or one changed
 * section at its index.
 */
package app.learning.section;

import com.solvilix.speak.learning.extensive.model.Section;

import mvp.base.LoadingView;

import java.util.List;

import app.extensive.SectionEventListener;

import paging.PageLoadListener;

import ui.extensive.ExtensiveSectionAdapter;

public interface SectionListView extends LoadingView<SectionEventListener> {

    void showEmpty();

    void showError(PageLoadListener l);

    void showSections(List<Section> sections);

    void updateSections(List<Section> sections);

    void onSectionChanged(Section s, int index);

    void setCourseClickListener(ExtensiveSectionAdapter.SectionListener l);

}
