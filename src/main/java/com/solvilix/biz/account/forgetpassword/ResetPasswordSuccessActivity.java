/*
 * Shows the page that follows a password reset, in an email form or a phone form chosen by an
 * intent extra. The two factory methods set that extra, and onCreate reads it once to pick the
 * icon and the three texts. Only the email form also shows caller-supplied text, taken from a
 * second extra.
 */
package com.solvilix.biz.account.forgetpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.R;
import com.solvilix.biz.common.BizActivity;

/**
 *
 * 重置密码成功页面
 */

public class ResetPasswordSuccessActivity extends BizActivity {

    /**
     * Extra key whose value is TYPE_EMAIL or TYPE_PHONE, written by the factory methods below.
     */
    public static String KEY_PHONE_OR_EMAIL = "phone_or_email";
    public static String KEY_EMAIL_INFO = "email_info";
    public static String TYPE_EMAIL = "email";
    public static String TYPE_PHONE = "phone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.biz_activity_reset_password_success);

        ImageView successTypeImg = (ImageView) findViewById(R.id.success_type_img);
        TextView successType = (TextView) findViewById(R.id.phone_or_email);
        TextView showInfo = (TextView) findViewById(R.id.show_recover_info);
        TextView showMoreInfo = (TextView) findViewById(R.id.show_recover_info_more);  // 用于显示 邮件是否发送 的提示信息

        Intent intent = getIntent();
        String typeStr = intent.getStringExtra(KEY_PHONE_OR_EMAIL);

        // Only an exact TYPE_EMAIL selects the email form. TYPE_PHONE, a missing extra (null) or
        // any other value falls through to the phone form. Calling equals on the constant avoids a
        // NullPointerException when the extra is absent.
        if (TYPE_EMAIL.equals(typeStr)) {
            successTypeImg.setBackgroundResource(R.drawable.biz_img_email);
            successType.setText(R.string.biz_text_email_info);
            showInfo.setText(intent.getStringExtra(KEY_EMAIL_INFO));
            showMoreInfo.setText(R.string.biz_text_email_check);
        } else {
            successTypeImg.setBackgroundResource(R.drawable.biz_img_password_lock);
            successType.setText(R.string.biz_text_phone_info);
            showInfo.setText(R.string.biz_text_phone_check);
            // Set to empty so the extra hint line shows nothing in the phone form.
            showMoreInfo.setText("");
        }
    }

    /**
     * emailInfo is shown as-is in the info line of the email form.
     */
    public static Intent createEmailIntent(Context context, String emailInfo) {
        Intent intent = new Intent(context, ResetPasswordSuccessActivity.class);
        intent.putExtra(KEY_PHONE_OR_EMAIL, TYPE_EMAIL);
        intent.putExtra(KEY_EMAIL_INFO, emailInfo);
        return intent;
    }

    /**
     * Only the type extra is set, because the phone form never reads KEY_EMAIL_INFO.
     */
    public static Intent createPhoneIntent(Context context) {
        Intent intent = new Intent(context, ResetPasswordSuccessActivity.class);
        intent.putExtra(KEY_PHONE_OR_EMAIL, TYPE_PHONE);
        return intent;
    }

}
