/*
 * Screen for restarting a course article. The start button asks the server to reset the user's
 * progress on the article and, on success, returns to the course view; the level row opens the
 * test-mode settings. The article id arrives as an intent extra set by newIntent. The level
 * percentage is read again from Subscriptions on every onStart, so a change made in the settings
 * screen shows on return.
 */
package com.solvilix.speak.misc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.learning.intensive.course.CourseViewActivity;
import com.solvilix.speak.setting.activity.TestModeSettingActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import speak.Subscriptions;

import rx.schedulers.Schedulers;

public class CourseRepeatActivity extends ListenActivity implements View.OnClickListener {

    /**
     * -1 means no id was passed; startCourse does nothing for any id of 0 or below.
     */
    private long articleId = -1;

    private LinearLayout levelContainer;

    private Button startButton;

    private TextView levelText;

    public static Intent newIntent(Context context, long articleId) {
        Intent intent = new Intent(context, CourseRepeatActivity.class);
        // This key must match the one read in onCreate.
        intent.putExtra("articleId", articleId);
        return intent;
    }

    private void showProgress(int progress) {
        // Shows the level as a percentage, so 80 is shown as 80%.
        levelText.setText(String.valueOf(progress) + "%");
    }

    private void startCourse() {
        if (articleId <= 0) {
            return;
        }

        showProgressDialog();
        ListenApiService.getInstance(this)
                .resetUserArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<JsonElement>() {

                    @Override
                    public void onSuccess(JsonElement result) {
                        // The reply can arrive after the activity has begun finishing; in that
                        // case no new screen is started.
                        if (!CourseRepeatActivity.this.isFinishing()) {
                            dismissProgressDialog();
                            Intent intent = new Intent(CourseRepeatActivity.this, CourseViewActivity.class);
                            // With CLEAR_TOP, if a CourseViewActivity is already in the task, the
                            // activities above it, this one included, are closed rather than
                            // stacking a second copy on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_course);
        articleId = getIntent().getLongExtra("articleId", -1);
        levelContainer = findViewById(R.id.container_level);
        startButton = findViewById(R.id.start);
        levelText = findViewById(R.id.level);
        levelContainer.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showProgress(Subscriptions.getLevel(this));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views are told apart by id; both were given this activity as their click listener in
        // onCreate.
        if (v.getId() == R.id.start) {
            startCourse();
        } else if (v.getId() == R.id.container_level) {
            startActivity(new Intent(this, TestModeSettingActivity.class));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
