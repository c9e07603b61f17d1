/*
 * A view contract with one call: the presenter fills a PageData with the course title, lesson
 * title and intro text and hands it over to be shown.
 */
package com.solvilix.biz.role.play.lesson.intro.view;

import com.solvilix.tools.mvp.MvpEventListener;
import com.solvilix.tools.mvp.view.IMvpView;

/** The introduction page of a role play lesson. */
public interface RolePlayLessonDetailIntroView extends IMvpView<MvpEventListener> {

    void showLessonInfo(PageData info);

    class PageData {
        public String courseTitle;
        public String lessonTitle;
        public String intro;
    }
}
