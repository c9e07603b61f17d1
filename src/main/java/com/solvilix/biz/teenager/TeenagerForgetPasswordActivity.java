/*
 * Shows the teenager-mode forgot-password layout; the screen does nothing beyond setting its
 * content view.
 */
package com.solvilix.biz.teenager;

import android.os.Bundle;

import com.solvilix.biz.common.BizActivity;

import app.res.LayoutIds;

public class TeenagerForgetPasswordActivity extends BizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.biz_law_activity_teenager_forget_password);
    }
}
