/*
 * Activity base that adds only RxLifecycle's AppCompat lifecycle binding.
 */
package com.solvilix.base.android;

public class BaseSupportActivity extends com.trello.rxlifecycle.components.support.RxAppCompatActivity {
}
