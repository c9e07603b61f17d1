/*
 * Backs a two-page pager with two views built by the caller. Position 0 shows the lesson view and
 * any other position shows the course view, and each page's title comes from a fixed label array
 * at the same index.
 */
package com.solvilix.speak.course.thiz.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class StoryCourseTabAdapter extends PagerAdapter {

    private static final int PAGE_CNT = 2;

    private View mLessonView;
    private View mCourseView;

    private String mTabLabel[] = {"目录", "评论"};

    public StoryCourseTabAdapter(View lessonView, View courseView) {
        mLessonView = lessonView;
        mCourseView = courseView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabLabel[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any position other than 0 maps to the course view, and getCount keeps positions to 0 and
        // 1.
        View view = position == 0 ? mLessonView : mCourseView;
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return PAGE_CNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the view itself, so identity comparison matches the object that
        // instantiateItem returned.
        return view == object;
    }
}
