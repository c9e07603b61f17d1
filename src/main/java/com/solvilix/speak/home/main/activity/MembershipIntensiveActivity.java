/*
 * Shows one membership intensive, chosen by a code in the launch intent: its title, its
 * description and a list of course bundles. onCreate wires the views and a MembershipCourseAdapter
 * whose callbacks open a progress screen for an opened course or an experience screen for an
 * unavailable one. Then loadIntensive fetches the data through ListenService and fills the views
 * on the main thread. Failures go to the handler wrapped by SBRespController.
 */
package com.solvilix.speak.home.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.speak.adapter.MembershipCourseAdapter;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.UserBundle;
import com.solvilix.speak.learning.grammy.activity.GrammyExperienceActivity;
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity;
import com.trello.rxlifecycle.android.ActivityEvent;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MembershipIntensiveActivity extends ListenActivity {

    private MembershipCourseAdapter bundleAdapter;

    private TextView summaryView;
    private TextView descView;

    /**
     * The code is stored under extra_code, which onCreate reads back; a null code is passed on to
     * the fetch unchanged.
     */
    public static Intent createIntent(Context context, String code) {
        Intent intent = new Intent(context, MembershipIntensiveActivity.class);
        intent.putExtra("extra_code", code);
        return intent;
    }

    @Override
    protected Toolbar findToolbarById() {
        return (Toolbar) findViewById(R.id.toolbar);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_intensive);

        summaryView = (TextView) findViewById(R.id.summary);
        descView = (TextView) findViewById(R.id.desc);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        Intent intent = getIntent();
        // Without an intent the screen stays empty: the adapter is never created and nothing is
        // loaded.
        if (intent == null) {
            return;
        }
        // Read before the adapter is built and used only for the single load at the end of
        // onCreate.
        String intensiveCode = intent.getStringExtra("extra_code");

        bundleAdapter = new MembershipCourseAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The margin is read once and captured by the decoration, which adds it below every item,
        // the last one included.
        int margin = (int) getResources().getDimension(R.dimen.margin10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = margin;
            }
        });
        recyclerView.setAdapter(bundleAdapter);
        bundleAdapter.setListener(new MembershipCourseAdapter.CourseListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onCourseOpened(UserBundle bundle) {
                // The opened and unavailable callbacks both key the next screen by bundle.id;
                // which screen opens depends only on which callback the adapter fires.
                startActivity(ProgressDispatchActivity.createIntent(MembershipIntensiveActivity.this, bundle.id, 1, "intensive"));
            }

            @Override
            public void onCourseUnavailable(UserBundle bundle) {
                startActivity(GrammyExperienceActivity.createIntentByCourseId(MembershipIntensiveActivity.this, bundle.id));
            }
        });

        loadIntensive(intensiveCode);
    }

    private void loadIntensive(String intensiveCode) {
        // Binding to DESTROY drops the response once the activity is gone, so the setText calls
        // never reach destroyed views. SBRespController.create wraps the handler with this
        // activity as its context.
        ListenService.getInstance(this).fetchMembershipIntensive(intensiveCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ListenV3Api.MembershipIntensive>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(this, new SBRespHandler<ListenV3Api.MembershipIntensive>() {
                    @Override
                    public void onSuccess(ListenV3Api.MembershipIntensive data) {
                        summaryView.setText(data.title);
                        descView.setText(data.description);
                        // Replaces the whole adapter list with the fetched bundles rather than
                        // appending.
                        bundleAdapter.setItems(data.objects);
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        // Defers to the base handler's failure handling; the views keep whatever
                        // they showed before.
                        super.onFailure(ex);
                    }
                }));
    }

}
