/*
 * Builds the all-courses screen: it inflates its layout, binds the loading recycler view and fills
 * that view with a category list plus two header views. Clicks on courses or category lists open
 * the detail or list activities directly, while taps at positions 0 to 2 of the top header go to
 * the presenter's entrance methods. The presenter drives the rest through the AllCourseView
 * methods: setting the loading listener, refreshing, showing categories and opening two web pages.
 * The host places the view returned by getRootView on screen.
 */
package com.solvilix.speak.home.main.allcourse.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.WebPageLauncher;
import com.solvilix.biz.role.play.widget.view.impl.RolePlayEntranceAllCourseViewImpl;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;
import com.solvilix.speak.course.thiz.activity.CourseDetailActivity;
import com.solvilix.speak.course.thiz.activity.CourseListActivity;
import com.solvilix.speak.home.main.allcourse.CategoryAdapter;

import coursepresenter.AllCoursePresenter;

import courseview.AllCourseView;

import java.util.List;

public class AllCourseViewImpl extends SBMvpView<AllCoursePresenter> implements AllCourseView {
    @BindView(R.id.loading_rv)
    LoadingRecyclerView mLoadingRecyclerView;
    private Activity activity;
    private CategoryAdapter categoryAdapter;
    /**
     * Header with the entrance items; its requests are forwarded to the presenter.
     */
    private AllCourseHeader loadingController;
    /**
     * Created in the constructor after the category setup; final, so it is assigned exactly once.
     */
    private final RolePlayEntranceAllCourseViewImpl rolePlayEntranceView;
    private View rootView;

    public AllCourseViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(1639);
        this.activity = activity;
        // Inflated without a parent, so nothing is attached here: the root layout's own layout
        // params are ignored, and the caller must add getRootView to a container.
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_all_course, null);
        // Binding must come before any use of mLoadingRecyclerView below.
        ButterKnife.bind(this, this.rootView);
        this.categoryAdapter = new CategoryAdapter(this.activity);
        this.categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {

            {
                MethodTrace.enter(1635);
                MethodTrace.exit(1635);
            }

            @Override // com.solvilix.speak.home.main.allcourse.CategoryAdapter.OnItemClickListener
            public void onCourseClick(String courseId) {
                MethodTrace.enter(1636);
                AllCourseViewImpl.this.startCourseDetail(courseId);
                MethodTrace.exit(1636);
            }

            @Override // com.solvilix.speak.home.main.allcourse.CategoryAdapter.OnItemClickListener
            public void onCourseListClick(String categoryId, String categoryName) {
                MethodTrace.enter(1637);
                AllCourseViewImpl.this.startCourseList(categoryId, categoryName);
                MethodTrace.exit(1637);
            }

            @Override // com.solvilix.speak.home.main.allcourse.CategoryAdapter.OnItemClickListener
            public void onItemSelected(int position) {
                MethodTrace.enter(1638);
                MethodTrace.exit(1638);
            }
        });
        this.loadingController = new AllCourseHeader(getActivity(), new AllCourseHeader.ItemRequest() {

            {
                MethodTrace.enter(1657);
                MethodTrace.exit(1657);
            }

            @Override // com.solvilix.speak.home.main.allcourse.view.AllCourseHeader.ItemRequest
            public void onItemRequested(int position) {
                MethodTrace.enter(1658);
                // Positions 0, 1 and 2 map to the first, second and third entrance; any other
                // position, or a call while no presenter is attached, does nothing.
                if (position == 0) {
                    if (AllCourseViewImpl.this.getPresenter() != null) {
                        ((AllCoursePresenter) AllCourseViewImpl.this.getPresenter()).openFirstEntrance();
                    }
                } else if (position == 1) {
                    if (AllCourseViewImpl.this.getPresenter() != null) {
                        ((AllCoursePresenter) AllCourseViewImpl.this.getPresenter()).openSecondEntrance();
                    }
                } else if (position == 2 && AllCourseViewImpl.this.getPresenter() != null) {
                    ((AllCoursePresenter) AllCourseViewImpl.this.getPresenter()).openThirdEntrance();
                }
                MethodTrace.exit(1658);
            }
        });
        // The entrance header is added first and the role-play header last; the category
        // decoration goes on the wrapped recycler view returned by getView.
        this.mLoadingRecyclerView.addHeaderView(this.loadingController.getView());
        this.mLoadingRecyclerView.getView().addItemDecoration(new CategoryAdapter.CategoryDecoration(this.activity));
        this.mLoadingRecyclerView.setAdapter(this.categoryAdapter);
        this.rolePlayEntranceView = new RolePlayEntranceAllCourseViewImpl(activity);
        // Registered as an inner view of this MVP view before its root is used as a header.
        addInnerView(this.rolePlayEntranceView);
        this.mLoadingRecyclerView.addHeaderView(this.rolePlayEntranceView.getRoot());
        MethodTrace.exit(1639);
    }

    /**
     * Uses the stored activity both as the context for the intent and to start it.
     */
    private void startCourseList(String categoryId, String categoryName) {
        MethodTrace.enter(1645);
        Activity activity = this.activity;
        activity.startActivity(CourseListActivity.createIntent(activity, categoryId, categoryName));
        MethodTrace.exit(1645);
    }

    private void startCourseDetail(String courseId) {
        MethodTrace.enter(1646);
        Activity activity = this.activity;
        activity.startActivity(CourseDetailActivity.createIntent(activity, courseId));
        MethodTrace.exit(1646);
    }

    @Override // courseview.AllCourseView
    public void setLoadingListener(LoadingListener loadingListener) {
        MethodTrace.enter(1641);
        this.mLoadingRecyclerView.setListener(loadingListener);
        MethodTrace.exit(1641);
    }

    @Override // courseview.AllCourseView
    public void refreshCourses() {
        MethodTrace.enter(1642);
        this.mLoadingRecyclerView.refresh();
        MethodTrace.exit(1642);
    }

    @Override // courseview.AllCourseView
    public void openFreeMembershipPage() {
        MethodTrace.enter(1643);
        // Casts the activity to BizActivity, so the host must be one or a ClassCastException is
        // thrown.
        WebPageLauncher.open((BizActivity) getActivity(), "https://web.speakapp.example/reading/sale/membership/free");
        MethodTrace.exit(1643);
    }

    @Override // courseview.AllCourseView
    public void openLowPriceGrammarPage() {
        MethodTrace.enter(1644);
        WebPageLauncher.open((BizActivity) getActivity(), "https://web.speakapp.example/grammy/landing/low-price-landing");
        MethodTrace.exit(1644);
    }

    @Override // courseview.AllCourseView
    public void showCategories(List<CategoryAdapter.CategoryItem> list) {
        MethodTrace.enter(1640);
        this.categoryAdapter.setData(list);
        MethodTrace.exit(1640);
    }

    /**
     * Returns the inflated layout root, which is available as soon as the constructor returns.
     */
    public View getRootView() {
        MethodTrace.enter(1648);
        View view = this.rootView;
        MethodTrace.exit(1648);
        return view;
    }
}
