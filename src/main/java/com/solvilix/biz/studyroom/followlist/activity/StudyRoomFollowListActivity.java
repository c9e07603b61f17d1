/*
 * Shows a user's follow list. onCreate reads the list type and user id from the launching intent.
 * It gives a presenter a model, a view bound to this layout and the lifecycle provider, then calls
 * create() and loadList(). onDestroy destroys the presenter, and newIntent writes the same two
 * extra keys that onCreate reads back.
 */
package com.solvilix.biz.studyroom.followlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.studyroom.R;
import com.solvilix.biz.studyroom.followlist.presenter.FollowListPresenter;
import com.solvilix.biz.studyroom.followlist.presenter.impl.FollowListPresenterImpl;
import com.solvilix.biz.studyroom.followlist.model.impl.StudyRoomFollowListModelImpl;
import com.solvilix.biz.studyroom.followlist.view.impl.StudyRoomFollowListViewImpl;

public class StudyRoomFollowListActivity extends BizActivity {

    public static String EXTRA_TYPE = "TYPE";
    public static String EXTRA_ID = "ID";
    private FollowListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_studyroom_activity_studyroom_profile_userlist);
        presenter = new FollowListPresenterImpl();
        //界面接收参数
        int listType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        // May be null when the intent carries no id extra; it is passed to loadList without a
        // check.
        String userId = getIntent().getStringExtra(EXTRA_ID);
        // Built after setContentView because the view looks up its container in this layout.
        StudyRoomFollowListViewImpl view = new StudyRoomFollowListViewImpl(this);
        presenter.setModel(new StudyRoomFollowListModelImpl());
        presenter.setView(view);
        presenter.setLifecycleProvider(getLifecycleProvider());
        presenter.create();
        presenter.loadList(userId,listType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    /**
     * The index is stored under the type key; a launch without it falls back to type 1 in
     * onCreate.
     */
    public static Intent newIntent(Context context, int index, String userId) {
        Intent intent = new Intent(context, StudyRoomFollowListActivity.class);
        intent.putExtra(EXTRA_TYPE, index);
        intent.putExtra(EXTRA_ID, userId);
        return intent;
    }
}
