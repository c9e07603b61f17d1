/*
 * Inflates the lesson intro page for the detail pager and fills its three text fields from a
 * PageData. The presenter calls showLessonInfo to push the course title, lesson title and intro
 * text. The owner takes the unattached view from getRootView and places it in the pager itself.
 */
package com.solvilix.biz.role.play.lesson.intro.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.role.play.R;
import com.solvilix.lib.anr.mt.MethodTrace;

import n3.RequestHandle;

public class RolePlayLessonDetailIntroViewImpl extends SBMvpView<com.solvilix.tools.mvp.MvpEventListener>
        implements RolePlayLessonDetailIntroView {

    private View rootView;
    private TextView courseTitle;
    private TextView lessonTitle;
    private TextView introText;
    private RequestHandle pendingRequest;

    public RolePlayLessonDetailIntroViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(16299);
        ViewGroup root = activity.findViewById(R.id.view_pager);
        // attachToRoot is false: the pager parent supplies layout params only, and adding the view
        // is left to the caller.
        rootView = LayoutInflater.from(activity).inflate(R.layout.biz_role_play_layout_lesson_detail_intro, root, false);
        courseTitle = (TextView) rootView.findViewById(R.id.course_title);
        lessonTitle = (TextView) rootView.findViewById(R.id.lesson_title);
        introText = (TextView) rootView.findViewById(R.id.intro);
        MethodTrace.exit(16299);
    }

    @Override
    public void showLessonInfo(PageData info) {
        MethodTrace.enter(16302);
        // Copies the three PageData fields into their TextViews; info must not be null.
        courseTitle.setText(info.courseTitle);
        lessonTitle.setText(info.lessonTitle);
        introText.setText(info.intro);
        MethodTrace.exit(16302);
    }

    public View getRootView() {
        MethodTrace.enter(16301);
        MethodTrace.exit(16301);
        return rootView;
    }

    public void cancelPendingRequest() {
        MethodTrace.enter(16300);
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        MethodTrace.exit(16300);
    }
}
