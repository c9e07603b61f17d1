/*
 * Full-screen guide screen. onCreate gives a guide presenter its model, a view bound to this
 * layout and the lifecycle provider, then calls create() and start(). The presenter is destroyed
 * along with the activity.
 */
package com.solvilix.biz.studyroom.guide.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.studyroom.R;
import com.solvilix.biz.studyroom.guide.presenter.GuidePresenter;
import com.solvilix.biz.studyroom.guide.presenter.impl.GuidePresenterImpl;
import com.solvilix.biz.studyroom.guide.model.impl.StudyRoomGuideModelImpl;
import com.solvilix.biz.studyroom.guide.view.impl.StudyRoomGuideViewImpl;

public class StudyRoomGuideActivity extends BizActivity {

    private GuidePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The fullscreen window flag is set before the content view is attached.
        setContentView(R.layout.biz_studyroom_activity_studyroom_guide);

        presenter = new GuidePresenterImpl();
        presenter.setModel(new StudyRoomGuideModelImpl());
        presenter.setView(new StudyRoomGuideViewImpl(this));
        presenter.setLifecycleProvider(getLifecycleProvider());
        presenter.create();
        presenter.start();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the back key first; only when it returns false does the default back
        // handling run, which finishes the activity.
        if (!presenter.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
