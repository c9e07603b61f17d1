/*
 * Shows one switch for personalized recommendations, loads its value from the server and writes
 * each user toggle back. onCreate builds the switch, attaches the listener, adds it to the
 * container and then loads, and a failed load can be retried from the indicator. The
 * ignoreNextChange flag links loading to the listener, so the toggle caused by showing the loaded
 * value is not sent back as an update. Both requests run on the io scheduler, deliver on the main
 * thread and are dropped once the activity is destroyed.
 */
package com.solvilix.biz.app.sdk.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.constant.SBComm;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import com.solvilix.biz.app.sdk.AppSdkResources.AppSdkIds;
import com.solvilix.biz.app.sdk.AppSdkResources.AppSdkLayouts;
import rx.schedulers.Schedulers;
import settings.SettingItem;
import toggle.SwitchSettingView;
import schedulers.UiSchedulers;

public class RecommendSettingActivity extends BizActivity {

    private IndicatorWrapper indicator;
    private SwitchSettingView recommendItem;
    private boolean ignoreNextChange = false;

    private void loadRecommendSetting() {
        indicator.showLoading();
        SBRespHandler<PersonalSettingApi.PersonalSetting> handler = new SBRespHandler<PersonalSettingApi.PersonalSetting>() {
            @Override
            public void onSuccess(PersonalSettingApi.PersonalSetting model) {
                indicator.showContent();

                // Example: the switch is off and the server says true, so the flag is set. The
                // bind below turns the switch on, and the listener sees the flag, clears it and
                // skips the PUT. When the values match, no toggle is expected and the flag stays
                // false.
                if (model.recommendOption != recommendItem.getSwitch().isChecked()) {
                    // 状态不一致时，忽略绑定引起的下一次切换回调
                    ignoreNextChange = true;
                }

                recommendItem.bind(new SwitchSettingView.Item("接收个性化推荐内容", model.recommendOption));
            }

            @Override
            public void onFailure(RespException e) {
                indicator.showFailure();
                showToast(e.getMessage());
            }
        };
        PersonalSettingRepository.getInstance(this)
                .fetchSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<PersonalSettingApi.PersonalSetting>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(handler);
    }

    private void updateRecommendOption(boolean enabled) {
        // The progress dialog stays up until either callback dismisses it.
        showProgressDialog();
        SBRespHandler<JsonElement> handler = new SBRespHandler<JsonElement>() {
            @Override
            public void onSuccess(JsonElement response) {
                dismissProgressDialog();
            }

            @Override
            public void onFailure(RespException e) {
                dismissProgressDialog();
                showToast(e.getMessage());
            }
        };
        PersonalSettingRepository.getInstance(this)
                .updateRecommendOption(enabled)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppSdkLayouts.biz_app_sdk_activity_recommend_setting);

        indicator = findViewById(AppSdkIds.indicator);
        indicator.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                loadRecommendSetting();
            }
        });

        ViewGroup layout = findViewById(AppSdkIds.layout_recommend_container);

        // 更新推荐内容说明
        TextView recommendLabel = findViewById(AppSdkIds.recommend_label);
        // The app key is derived from the package name; only the listen and news apps get this
        // label text, and all others keep the layout's default.
        String packageName = SBComm.getAppKey(getPackageName());
        if (TextUtils.equals(packageName, "listen")
                || TextUtils.equals(packageName, "news")) {
            recommendLabel.setText("关闭后，将不会根据你的学习目标为你推荐个性化内容，重启 App 生效");
        }

        // Rows are gathered in a list and null entries are skipped when added, although only the
        // recommend switch is added here.
        List<SettingItem> entries = new ArrayList<>();

        recommendItem = new SwitchSettingView(this);
        recommendItem.setOnCheckedChangeListener(new SwitchSettingView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean enabled) {
                // Consumes the single callback that follows a bind which flipped the switch; only
                // later toggles by the user reach the server.
                if (ignoreNextChange) {
                    ignoreNextChange = false;
                    return;
                }
                updateRecommendOption(enabled);
            }
        });
        entries.add(recommendItem);

        for (SettingItem entry : entries) {
            if (entry != null) {
                layout.addView(entry.getView());
            }
        }

        // Loading starts after the listener is attached, so the first bind goes through the ignore
        // logic above.
        loadRecommendSetting();
    }
}
