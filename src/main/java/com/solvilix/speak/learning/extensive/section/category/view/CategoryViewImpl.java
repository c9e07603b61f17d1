/*
 * Builds the section list screen from an inflated loading recycler view, fills it through
 * ExtensiveSectionAdapter, and reports scrolling and section changes outward. The constructor must
 * finish its wiring before the presenter calls showSections, updateSections or
 * setCourseClickListener, since all three go to that one adapter. Scroll offsets reach the
 * attached SectionEventListener only while the view is visible. A section change opens
 * ExtensiveSectionActivity.
 */
package com.solvilix.speak.learning.extensive.section.category.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.learning.section.SectionListView;

import app.extensive.SectionEventListener;

import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.model.Section;
import com.solvilix.speak.learning.extensive.section.ExtensiveSectionActivity;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

import ui.extensive.ExtensiveSectionAdapter;

import java.util.List;

import paging.PageLoadListener;

public class CategoryViewImpl extends SBMvpView<SectionEventListener> implements SectionListView {

    private View rootView;
    private final LoadingRecyclerView recyclerView;
    private ExtensiveSectionAdapter adapter;

    public CategoryViewImpl(Activity context) {
        super(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_extensive_learning_category, null);
        // The layout's root must itself be a LoadingRecyclerView, or this cast fails; rootView and
        // recyclerView then refer to the same object.
        recyclerView = (LoadingRecyclerView) rootView;

        RecyclerView rView = recyclerView.getView();
        // These settings tune the inner list: nested scrolling is off, 4 item views are cached,
        // and fixed size assumes adapter changes never resize the RecyclerView itself.
        rView.setNestedScrollingEnabled(false);
        rView.setItemViewCacheSize(4);
        rView.setHasFixedSize(true);
        rView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Nothing is forwarded while the list is hidden or before a listener is attached,
                // so the presenter only hears dy from a visible list.
                if(rootView.getVisibility() != View.VISIBLE) return;
                SectionEventListener presenter =  getEventListener();
                if (presenter == null) {
                    return;
                }
                presenter.onScroll(dy);
            }
        });

        RecyclerView.LayoutManager layoutManager = rView.getLayoutManager();
        // The prefetch count applies only to a LinearLayoutManager; any other manager set by the
        // layout is left as it is.
        if(layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setInitialPrefetchItemCount(4);
        }
        adapter = new ExtensiveSectionAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override public void showEmpty() {
        recyclerView.refresh();
    }

    @Override public void showSections(List<Section> sections) {
        adapter.setItems(sections);
    }

    @Override public void setCourseClickListener(ExtensiveSectionAdapter.SectionListener sectionListener) {
        adapter.setListener(sectionListener);
    }

    @Override public void showError(PageLoadListener pageLoadListener) {
        recyclerView.setListener(pageLoadListener);
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void updateSections(List<Section> sections) {
        adapter.setItems(sections);
    }

    @Override
    public void onSectionChanged(Section section, int position) {
        Activity activity = getActivity2();
        activity.startActivity(ExtensiveSectionActivity.newIntent(activity, section, position));
    }
}
