/*
 * Base for study room list screens: the constructor inflates the shared list layout, looks up its
 * LoadingRecyclerView and empty-state views, and then calls setupViews so a subclass can attach
 * its adapter. Because setupViews runs inside this constructor, it runs before the subclass's own
 * field initializers and constructor body. A subclass field that setupViews assigns must therefore
 * have no initializer, or that value overwrites it afterwards.
 */
package com.solvilix.bay.biz.studyroom.common.mvp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.bay.biz.studyroom.R;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.tools.mvp.MvpEventListener;

/**
 * 定义一个简单的基类
 */
public abstract class StudyRoomBaseListView<T extends MvpEventListener> extends SBMvpView<T> {

    protected Activity activity;
    protected View rootView;
    protected LoadingRecyclerView listView;
    protected EmptyStateHolder emptyState;


    public StudyRoomBaseListView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Inflated with no parent, so the root's layout params from the XML are not applied, and
        // the caller must place getRootView() into its own container.
        rootView = LayoutInflater
                .from(this.activity)
                .inflate(R.layout.biz_studyroom_layout_studyroom_list, null);

        listView = (LoadingRecyclerView) rootView.findViewById(R.id.list);

        // Must come after the inflate above, since the holder's constructor looks up its views in
        // rootView.
        emptyState = new EmptyStateHolder();

        setupViews();
    }

    abstract public void setupViews();

    public View getRootView() {
        return rootView;
    }


    public void addHeaderView(View headerView) {
        listView.addHeaderView(headerView);
    }

    public class EmptyStateHolder {
        private View background;
        private ImageView image;
        private TextView titleView;
        private TextView contentView;

        EmptyStateHolder() {
            background = rootView.findViewById(R.id.list_background);
            image = (ImageView) rootView.findViewById(R.id.list_background_image);
            titleView = (TextView) rootView.findViewById(R.id.list_background_title);
            contentView = (TextView) rootView.findViewById(R.id.list_background_content);
        }

        public void showEmptyState(EmptyState state) {
            showEmpty(state.imageResId, state.title, state.content);
        }

        public void showEmpty(int imageResId, String title, String content) {
            background.setVisibility(View.VISIBLE);
            image.setImageResource(imageResId);
            titleView.setText(title);
            contentView.setText(content);
        }

        public void hideEmpty() {
            background.setVisibility(View.GONE);
        }
    }

    public void setRootVisible(boolean rootVisible) {
        rootView.setVisibility(rootVisible ? View.VISIBLE : View.GONE);
    }
}
