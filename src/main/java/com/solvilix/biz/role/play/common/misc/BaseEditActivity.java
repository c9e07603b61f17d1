/*
 * Base screen for writing free text and handing it to a subclass. onCreate inflates the edit
 * layout and binds editText. The action bar menu supplies a publish item, and pressing it passes
 * non-empty text to submit. Every touch is checked in dispatchTouchEvent first, so that lifting a
 * finger outside the focused EditText closes the soft keyboard before normal dispatch.
 */
package com.solvilix.biz.role.play.common.misc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.role.play.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public abstract class BaseEditActivity extends BizActivity {

    /**
     * Bound in onCreate and read by onOptionsItemSelected, so it must be set before the menu is
     * used.
     */
    protected EditText editText;

    public BaseEditActivity() {
        MethodTrace.enter(15818);
        MethodTrace.exit(15818);
    }

    /**
     * Maps raw screen coordinates into the focused view's parent coordinates as rawX plus left
     * minus the view's screen x. For example, a view at screen x 100 with left 20 and a touch at
     * rawX 90 gives x 10, which is below left 20, so the touch counts as outside.
     */
    private void hideSoftInputOnOutsideTouch(MotionEvent ev) {
        MethodTrace.enter(15824);
        View v = getCurrentFocus();
        if (v != null && v instanceof EditText) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            float x = ev.getRawX() + v.getLeft() - location[0];
            float y = ev.getRawY() + v.getTop() - location[1];
            // Only the finger-up of an outside touch hides the keyboard, and touches inside the
            // field leave it open.
            if (ev.getAction() == MotionEvent.ACTION_UP &&
                    (x < v.getLeft() || x >= v.getRight() || y < v.getTop() || y > v.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        MethodTrace.exit(15824);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MethodTrace.enter(15820);
        // Runs before super so the check sees every event, including events that child views go on
        // to consume.
        hideSoftInputOnOutsideTouch(ev);
        boolean result = super.dispatchTouchEvent(ev);
        MethodTrace.exit(15820);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(15819);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_role_play_activity_edit);
        editText = (EditText) findViewById(R.id.content);
        MethodTrace.exit(15819);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MethodTrace.enter(15821);
        getMenuInflater().inflate(R.menu.biz_role_play_actionbar_edit, menu);
        boolean result = super.onCreateOptionsMenu(menu);
        MethodTrace.exit(15821);
        return result;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        MethodTrace.enter(15822);
        boolean result;
        // Empty text only shows a toast asking for input, and the item is still reported as
        // handled by returning true.
        if (item.getItemId() == R.id.publish) {
            String content = editText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请写点什么再提交吧", Toast.LENGTH_SHORT)
                        .show();
            } else {
                submit(content);
            }
            // Tracking runs on both branches, so each selection is recorded once whichever path
            // returns.
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            MethodTrace.exit(15822);
            return true;
        }
        result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        MethodTrace.exit(15822);
        return result;
    }


    /**
     * Receives only non-empty text from the publish item, and subclasses decide what to do with
     * it.
     */
    protected abstract void submit(String content);
}
