/*
 * Takes the user-course result of a join request for a recommended course row, stores it on that
 * entry and redraws the row so its button shows the new state.
 */
package com.solvilix.speak.learning.extensive.review.adapter;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvilix.speak.common.model.UserCourseSlim;
import com.solvilix.speak.learning.grammy.model.CourseEntry;

import rx.Subscriber;

class CourseSubscriber extends Subscriber<UserCourseSlim> {
    final SubtitleAdapter adapter;
    final CourseEntry courseEntry;
    final int position;

    CourseSubscriber(SubtitleAdapter adapter, CourseEntry courseEntry, int position) {
        this.adapter = adapter;
        this.courseEntry = courseEntry;
        this.position = position;
    }

    @Override
    public void onNext(UserCourseSlim userCourse) {
        // Stored before notifying so the rebind reads the new subscription state.
        courseEntry.userCourse = userCourse;
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        String msg = e.getMessage();
        // Errors without a message are dropped silently.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(adapter.host.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
