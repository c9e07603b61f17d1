/*
 * Declares what the timer screen needs from its presenter: the layout to inflate, setup with the
 * activity and the part and section metadata, and the activity's lifecycle calls passed on.
 */
package com.solvilix.biz.exam.training.training.thiz.timer.presenter;

import androidx.annotation.LayoutRes;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.common.data.SectionMetaData;

/** The timer screen's presenter: it gives the screen's layout and follows the screen's life. */
public interface ExamTimerPresenter {
    @LayoutRes
    int getView();

    void init(BizActivity activity, PartMetaData partMeta, SectionMetaData sectionMeta);

    void start();

    void resume();

    void pause();

    void stop();

    void destroy();
}
