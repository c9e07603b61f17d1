package com.solvilix.biz.account.user.bayuser.social;

import com.solvilix.biz.common.BizActivity;

/**
 * Base of the third-party sign-in and bind screens.
 */
public abstract class BaseSocialActivity extends BizActivity {
}
