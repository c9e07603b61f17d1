/*
 * Account settings screen that shows the current username and opens separate screens to change the
 * password, email, username or nickname. Each time the activity starts it re-reads the stored user
 * and decides whether the username change row is shown.
 */
package com.solvilix.speak.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.biz.account.ModifyMailActivity;
import com.solvilix.biz.account.ModifyNickNameAcitivity;
import com.solvilix.biz.account.ModifyPwdActivity;
import com.solvilix.biz.account.ModifyUserNameActivity;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class AccountSettingActivity extends SpeakActivity {

    @BindView(R.id.username)
    TextView mTvCurrentUserName;
    @BindView(R.id.modify_username_container)
    LinearLayout mUserNameContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so the name and row visibility reflect
        // changes made on a screen opened from here.
        updateUsernameVisibility();
    }

    private void updateUsernameVisibility() {

        User user = UserUtils.getUser(this);
        // With no user or a blank username nothing is updated, and the row keeps whatever
        // visibility it already had.
        if (user != null && !StringUtils.isBlank(user.username)) {
            // The lowercase copy is used only for matching, so a prefix like "WX_" also counts,
            // while the label shows the original case.
            String str = StringUtils.lowerCase(user.username);
            mTvCurrentUserName.setText(user.username);

            // 第三方平台前缀或含中文的用户名才可修改
            boolean isQq = StringUtils.startsWith(str, "qq_");
            boolean isWeixin = StringUtils.startsWith(str, "weixin_");
            boolean isRenren = StringUtils.startsWith(str, "renren_");
            boolean isWeibo = StringUtils.startsWith(str, "weibo_");
            boolean isDouban = StringUtils.startsWith(str, "douban_");
            boolean isWx = StringUtils.startsWith(str, "wx_");
            // Matches runs of common CJK ideographs; a single find is enough to mark the name as
            // containing Chinese.
            Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]+");
            Matcher matcher = pattern.matcher(str);
            boolean hasChinese = false;
            while (matcher.find()) {
                hasChinese = true;
            }

            // Only names with one of the listed platform prefixes or with Chinese characters get
            // the change row, e.g. "weibo_123" shows it while "alice" hides it.
            if (isQq || isWeixin || isRenren || isWeibo || isDouban || isWx || hasChinese) {
                mUserNameContainer.setVisibility(View.VISIBLE);
            } else {
                mUserNameContainer.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.modify_pwd)
    public void modifyPassword() {
        startActivity(new Intent(this, ModifyPwdActivity.class));
    }

    @OnClick(R.id.modify_email)
    public void modifyMail() {
        startActivity(new Intent(this, ModifyMailActivity.class));
    }

    @OnClick(R.id.modify_username)
    public void modifyUserName() {
        startActivity(new Intent(this, ModifyUserNameActivity.class));
    }

    @OnClick(R.id.modify_nickname)
    public void modifyNickName() {
        startActivity(new Intent(this, ModifyNickNameAcitivity.class));
    }
}
