package com.solvilix.biz.common;

import com.solvilix.base.android.BaseActivity;

/**
 * Base of the app's screens: the Up action closes the screen.
 */
public class BizActivity extends BaseActivity {

    @Override
    public void home() {
        finish();
    }
}
