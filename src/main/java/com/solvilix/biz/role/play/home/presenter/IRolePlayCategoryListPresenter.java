/*
 * Declares the presenter contract for the role-play category list, which the view starts through
 * init(). The two nested holders shape the loaded data: a CategoryPage carries a total and its
 * list of CategoryGroup entries, and each group pairs one Series with the Course objects listed
 * under it.
 */
package com.solvilix.biz.role.play.home.presenter;

import mvpbase.IBasePresenter;

import com.solvilix.base.http.Model;
import com.solvilix.api.roleplay.model.Course;
import com.solvilix.api.roleplay.model.Series;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

public interface IRolePlayCategoryListPresenter extends IBasePresenter {
    /**
     * 初始化
     */
    void init();

    /**
     * Page holder whose total sits apart from the categories list, so it can be larger than the
     * groups loaded so far.
     */
    class CategoryPage extends Model {
        public int total;
        public List<CategoryGroup> categories;

        public CategoryPage(int total, List<CategoryGroup> categories) {
            MethodTrace.enter(16006);
            this.total = total;
            this.categories = categories;
            MethodTrace.exit(16006);
        }
    }

    /**
     * Each group keeps one series and its courses together, and the constructor stores both
     * references as given.
     */
    class CategoryGroup {
        public Series series;
        public List<Course> courses;

        public CategoryGroup(Series series, List<Course> courses) {
            MethodTrace.enter(16005);
            this.series = series;
            this.courses = courses;
            MethodTrace.exit(16005);
        }
    }

}
