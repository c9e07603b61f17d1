/*
 * Presenter for the extensive section list. On attach it wires section events and click forwarding
 * into the view and hands its loader to the view's showError. The loader fetches every section,
 * loads each section's categories, and delivers the combined list to the view as a single unpaged
 * result. onDetach cancels loading and drops the view; the click handlers and refresh check for
 * that null view.
 */
package app.extensive;

import app.learning.section.SectionListView;
import com.solvilix.speak.common.model.ExtensiveCategory;
import com.solvilix.speak.common.model.ExtensiveSection;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.learning.extensive.model.Section;
import com.solvilix.speak.misc.cview.PagedLoader;

import model.CategoryModel;
import rx.functions.Func1;
import rx.functions.Func2;
import mvp.base.BasePresenter;
import rx.Observable;
import ui.extensive.ExtensiveSectionAdapter;

import java.util.List;

public class ExtensiveSectionPresenter extends BasePresenter<CategoryModel, SectionListView> implements ExtensiveSectionContract {

    private SectionListView view;

    /**
     * Loader for the whole section list; it is cancelled in onDetach.
     */
    private final PagedLoader<?> sectionLoader = new PagedLoader<List<Section>>() {
        @Override
        protected Observable<List<Section>> fetchPage(int pageIndex) {
            // pageIndex is unused; every fetch asks the model for the full section page and then
            // expands it with categories.
            return getModel()
                    .fetchSections()
                    .flatMap(new Func1<Page<ExtensiveSection>, Observable<List<Section>>>() {
                        @Override
                        public Observable<List<Section>> call(Page<ExtensiveSection> page) {
                            return loadSectionsWithCategories(page);
                        }
                    });
        }

        @Override
        protected void onMoreLoaded(List<Section> data) {
            view.showSections(data);
        }

        @Override
        protected void onRefreshLoaded(List<Section> data) {
            view.updateSections(data);
        }

        @Override
        protected boolean isEndPage(List<Section> sections) {
            return true;        // 不分页
        }
    };

    private Observable<List<Section>> loadSectionsWithCategories(Page<ExtensiveSection> page) {
        // Each section starts its own fetchCategories call, which is zipped with the section into
        // a Section, and sections with null or empty categories are dropped. flatMap merges
        // results as they complete, so the list order can differ from page.objects. toList emits
        // once every category request finishes, and any failed request fails the whole list.
        return Observable.from(page.objects)
                .flatMap(new Func1<ExtensiveSection, Observable<Section>>() {
                    @Override
                    public Observable<Section> call(final ExtensiveSection section) {
                        return Observable.zip(Observable.just(section),
                                getModel().fetchCategories(section.id),
                                new Func2<ExtensiveSection, List<ExtensiveCategory>, Section>() {
                                    @Override
                                    public Section call(ExtensiveSection section, List<ExtensiveCategory> categories) {
                                        return Section.to(section, categories);
                                    }
                                });
                    }
                })
                .filter(new Func1<Section, Boolean>() {
                    @Override
                    public Boolean call(Section section) {
                        return section.categories != null && !section.categories.isEmpty();
                    }
                })
                .toList();
    }

    @Override
    protected void onAttach() {
        view = getView(SectionListView.class);
        // Both event callbacks do nothing.
        view.setEventListener(new SectionEventListener() {
            @Override
            public void onSectionEvent(int categoryIndex) {
            }

            @Override
            public void onScroll(int dy) {
            }
        });
        // A section click opens the section at category 0, and a category click passes the tapped
        // index.
        view.setCourseClickListener(new ExtensiveSectionAdapter.SectionListener() {
            @Override
            public void onSectionClick(Section section) {
                // view is null once onDetach has run, so late clicks are ignored.
                if (view != null)
                    view.onSectionChanged(section, 0);
            }

            @Override
            public void onCategoryClick(Section section, int categoryIndex) {
                if (view != null)
                    view.onSectionChanged(section, categoryIndex);
            }
        });
        view.showError(sectionLoader);
    }

    @Override
    protected void onDetach() {
        // The loader callbacks use view with no null check, so loading is cancelled at the point
        // the view is dropped.
        sectionLoader.cancel();
        view = null;
    }


    @Override
    public void refresh() {
        // Does nothing after onDetach.
        if (view == null) return;

        // This only switches the view to its empty state; no fetch is started here.
        view.showEmpty();
    }

}
