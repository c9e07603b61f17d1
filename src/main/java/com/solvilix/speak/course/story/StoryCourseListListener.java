/*
 * Row taps arrive here with a course's id, the award row's own data, or nothing.
 */
package com.solvilix.speak.course.story;

/** What the story course list's rows ask of their screen. */
public interface StoryCourseListListener {

    void onCourseClick(String id);

    void onClaimAward(listitem.AwardItem.Data award);

    void onTermsClick();
}
