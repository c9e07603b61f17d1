/*
 * Shows one user's posts. onCreate reads the user id and nickname from the launching intent and
 * titles the screen with the nickname. It then wires a presenter to a view, a model and a
 * lifecycle provider, starts it and asks it to load that user's posts, and onDestroy stops it.
 * Callers build the intent with createIntent.
 */
package com.solvilix.biz.studyroom.userpost.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.studyroom.R;
import com.solvilix.biz.studyroom.userpost.model.impl.StudyRoomUserPostModelImpl;
import com.solvilix.biz.studyroom.userpost.presenter.StudyRoomUserPostPresenter;
import com.solvilix.biz.studyroom.userpost.presenter.impl.StudyRoomUserPostPresenterImpl;
import com.solvilix.biz.studyroom.userpost.view.impl.StudyRoomUserPostViewImpl;

/**
 * 某人的文章页面
 */
public class StudyRoomUserPostActivity extends BizActivity {

    /**
     * Intent extra keys, written by createIntent and read back in onCreate.
     */
    public static String EXTRA_ID = "ID";
    public static String EXTRA_NICKNAME = "NICKNAME";

    private StudyRoomUserPostPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the view is built, because the view's constructor looks up the
        // container in this layout.
        setContentView(R.layout.biz_studyroom_activity_studyroom_userpost);

        presenter = new StudyRoomUserPostPresenterImpl();
        String id = getIntent().getStringExtra(EXTRA_ID);
        // A missing nickname extra gives null here, and string concatenation turns that into the
        // text null in the title.
        setTitle(getIntent().getStringExtra(EXTRA_NICKNAME) + "的文章");

        StudyRoomUserPostViewImpl view = new StudyRoomUserPostViewImpl(this);
        presenter.setView(view);
        presenter.setModel(new StudyRoomUserPostModelImpl());
        presenter.setProvider(getLifecycleProvider());
        presenter.start();
        presenter.loadPosts(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    public static Intent createIntent(Context context, String id, String nickname) {
        Intent intent = new Intent(context, StudyRoomUserPostActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        return intent;
    }
}
