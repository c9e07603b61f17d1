/*
 * Shows the badges of one group: the group arrives as a JSON string in the group intent extra, its
 * name and emblem fill a list header, and the badge list is fetched from GroupApi into
 * GroupBadgeAdapter. While the request runs the indicator shows loading; on failure it shows an
 * error whose retry calls loadBadges again.
 */
package com.solvilix.biz.group.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.R;
import com.solvilix.biz.group.adapter.GroupBadgeAdapter;
import com.solvilix.biz.group.http.GroupApi;
import com.solvilix.biz.group.sdk.group.Group;
import com.solvilix.biz.group.sdk.group.GroupBadge;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 徽章查看页面
 */
public class GroupBadgeActivity extends BizActivity {

    // data
    private Group group;

    // views
    private IndicatorWrapper indicator;
    /**
     * Glide request manager bound to this activity, so image loads follow its lifecycle.
     */
    private RequestManager requestManager;
    private GroupBadgeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_group_activity_group_badge);

        requestManager = Glide.with(this);
        // The extra must hold a serialized Group; the name, emblem and id used below are all read
        // from it.
        group = Model.fromJson(getIntent().getStringExtra("group"), Group.class);

        indicator = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);
        indicator.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                loadBadges();
            }
        });

        View headerView = LayoutInflater.from(this).inflate(R.layout.biz_group_item_header_group_badge, null);
        ImageView avatarView = (ImageView) headerView.findViewById(R.id.group_avatar);
        TextView nameView = (TextView) headerView.findViewById(R.id.group_name);
        nameView.setText(group.name);
        GlideImageLoader.with(requestManager)
                .into(avatarView)
                .load(group.emblemUrl)
                .start();

        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new GroupBadgeAdapter(this);
        // The header is added before setAdapter, so it is row 0 and the badges follow it.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        loadBadges();
    }

    private void loadBadges() {
        showLoading();
        // The request runs on the io scheduler, results are delivered on the main thread, and
        // bindUntilEvent ends the subscription at DESTROY so no callback reaches the views after
        // that.
        GroupApi.getInstance(this)
                .fetchGroupBadges(group.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<GroupBadge>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<List<GroupBadge>>() {
                    @Override
                    public void onSuccess(List<GroupBadge> data) {
                        handleBadges(data);
                    }

                    private void handleBadges(List<GroupBadge> data) {
                        // The adapter gets the list before the indicator is hidden, so the loading
                        // view never uncovers an empty list.
                        adapter.setData(data);
                        hideLoading();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        showError();
                    }
                });
    }

    private void showLoading() {
        if (indicator != null) {
            indicator.showIndicator();
        }
    }

    private void showError() {
        if (indicator != null) {
            indicator.showFailure();
        }
    }

    private void hideLoading() {
        if (indicator != null) {
            indicator.hideIndicator();
        }
    }
}
