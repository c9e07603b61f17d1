/*
 * MVP model contract that loads one page of category courses for an id, paged by offset and limit.
 */
package app.speak.course;

import com.solvilix.speak.common.model.CategoryCourse;
import com.solvilix.speak.common.model.Page;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.Observable;

public interface CourseModel extends IMvpModel {

  Observable<Page<CategoryCourse>> fetchCourses(int offset, int limit, String id);
}
