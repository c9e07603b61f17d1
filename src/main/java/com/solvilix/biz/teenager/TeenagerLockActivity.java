/*
 * PIN screen for teenager mode, with three modes picked by an intent extra: set a new password
 * (enter, then confirm), unlock a named feature, or enter the password to turn the mode off.
 * onCreate builds three helpers over the layout, for the header, the four-field PIN input and the
 * footer. Each show* method switches their visibility and installs a PinCallback, which gets the
 * joined PIN once entry completes. On success a callback updates TeenagerStateStore and time
 * tracking, sets RESULT_OK and finishes; on a mismatch or a wrong PIN it shows a toast and the
 * screen stays. onResume closes the screen when the requested unlock or close is no longer needed.
 */
package com.solvilix.biz.teenager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.KeyboardUtils;

import app.res.ViewIds;
import app.res.LayoutIds;
import prefs.PrefStore;
import tracking.EventTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TeenagerLockActivity extends BizActivity {
    /**
     * Prefix of the per-day exemption preference key; saveTimeExempted appends the day string from
     * getTodayDate.
     */
    private static final String TEENAGER_TIME_EXEMPTED_PREX = "teen_time_exempted_";
    private static final String KEY_MODE = "key_mode";
    private static final String KEY_UNLOCK_HINT = "key_unlock_hint";
    private static final String KEY_UNLOCK_BIZ = "key_unlock_biz";
    /**
     * Read in onCreate; when true, back and up navigation do nothing. createIntent does not set
     * it, so only callers that build their own intent can turn it on.
     */
    private static final String KEY_FORCE_BLOCK_BACK = "key_force_block_back";
    /**
     * Used when the mode extra is missing. It matches no case, so onCreate shows no PIN flow and
     * checkLockOnResume does nothing.
     */
    private static final int MODE_UNKNOWN = -1;
    // 设置初始密码
    private static final int MODE_SETUP_PASSWORD = 1;
    // 解锁
    private static final int MODE_UNLOCK = 2;
    // 关闭
    private static final int MODE_CLOSE = 3;

    /**
     * The three helpers are created in onCreate after setContentView, because their constructors
     * look up views in the layout.
     */
    private HeaderViews headerViews;
    private PinInput pinInput;
    private FooterViews footerViews;
    /**
     * Copy of the KEY_FORCE_BLOCK_BACK extra, checked by onBackPressed and onSupportNavigateUp.
     */
    private boolean blockBack = false;

    /**
     * The yyyyMMdd pattern gives an eight-digit day string, so each calendar day has its own
     * exemption key. A formatting failure returns an empty string instead of throwing.
     */
    private String getTodayDate() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            return sdf.format(new Date());
        } catch (Throwable ignore) {
            return "";
        }
    }

    /**
     * Lets callers read the activity result. The success callbacks set RESULT_OK before finishing,
     * and any other finish leaves the default result.
     */
    public static boolean isResultOk(int resultCode) {
        return resultCode == Activity.RESULT_OK;
    }

    /**
     * The only factory shown, and it always opens unlock mode. The hint text goes into the unlock
     * header. The biz string names the feature to unlock, and the value "teen_time_limit" switches
     * on time-limit handling.
     */
    public static Intent createIntent(Context context, String unlockHint, String unlockBiz) {
        Intent intent = new Intent(context, TeenagerLockActivity.class);
        intent.putExtra(KEY_MODE, MODE_UNLOCK);
        intent.putExtra(KEY_UNLOCK_HINT, unlockHint);
        intent.putExtra(KEY_UNLOCK_BIZ, unlockBiz);
        return intent;
    }

    /**
     * Runs on every resume, including the return from the forgot-password screen, so the screen
     * closes itself if the state changed meanwhile. Setup mode never closes here.
     */
    private void checkLockOnResume() {
        int mode = getIntent().getIntExtra(KEY_MODE, MODE_UNKNOWN);
        boolean isTeenagerEnabled = TeenagerStateStore.isTeenagerStateEnabled(this);
        switch (mode) {
            case MODE_SETUP_PASSWORD:
                break;
            case MODE_UNLOCK: {
                if (!isTeenagerEnabled) {
                    // Finishes without setting a result, so the caller gets the default canceled
                    // code even though there is nothing left to unlock.
                    finish();
                    return;
                }
                String thisBiz = getIntent().getStringExtra(KEY_UNLOCK_BIZ);
                if (!TextUtils.isEmpty(thisBiz)) {
                    // Errors from the unlock lookup are swallowed, which leaves the screen open
                    // for PIN entry.
                    try {
                        boolean isUnlocked = TeenagerStateStore.isTeenagerModeUnlock(this, thisBiz);
                        if (isUnlocked) {
                            // 已经解锁成功
                            finish();
                            return;
                        }
                    } catch (Throwable ignore) {
                    }
                }
                break;
            }
            case MODE_CLOSE:
                if (!isTeenagerEnabled) {
                    // 未开启青少年模式，无需关闭
                    finish();
                    return;
                }
                break;
        }
    }

    /**
     * The flag is stored under today's key, so the exemption covers only the current day. Errors
     * are swallowed so that a successful unlock still completes.
     */
    private void saveTimeExempted(boolean exempted) {
        try {
            String key = TEENAGER_TIME_EXEMPTED_PREX + getTodayDate();
            PrefStore.putBoolean(this, key, exempted);
        } catch (Throwable ignore) {
        }
    }

    /**
     * <ol>
     * <li>首先显示输入密码页面</li>
     * <li>之后显示再次输入密码页面</li>
     * </ol>
     * 待两次密码输入一致时，保存并启用密码
     */
    private void showSetPassword() {
        headerViews.showSetPasswordHeader();
        pinInput.focusFirstPin();
        footerViews.showSetPasswordFooter();
        // Replacing the callback sends the next complete PIN to the first step of setup.
        pinInput.setCallback(new SetPasswordCallback());
    }

    private void showUnlockPassword(String unlockHint, String unlockBiz) {
        headerViews.showUnlockHeader(unlockHint);
        pinInput.focusFirstPin();
        // This is the only biz value that changes the footer; it selects the feedback link in
        // place of the forgot-password screen.
        boolean isTimeLimit = TextUtils.equals("teen_time_limit", unlockBiz);
        footerViews.showForgetPasswordFooter(isTimeLimit);
        pinInput.setCallback(new UnlockCallback(unlockBiz));
    }

    /**
     * Used for MODE_CLOSE: the user enters the existing password to turn teenager mode off.
     */
    private void showLockScreen() {
        headerViews.showEnterPasswordHeader();
        pinInput.focusFirstPin();
        footerViews.showUnlockFooter();
        pinInput.setCallback(new DisableLockCallback());
    }

    private void showConfirmPassword(String password) {
        headerViews.showConfirmPasswordHeader();
        // The fields are cleared so the second entry starts empty. Each cleared field fires its
        // text watcher with empty text, which does not move focus.
        pinInput.clearPins();
        pinInput.focusFirstPin();
        footerViews.showSetPasswordFooter();
        pinInput.setCallback(new ConfirmPasswordCallback(password));
    }

    @Override
    public void onBackPressed() {
        if (blockBack) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (blockBack) {
            // Returning false reports that up navigation was not handled while back is blocked.
            return false;
        }
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.biz_law_activity_teenager_lock);
        headerViews = new HeaderViews();
        pinInput = new PinInput();
        footerViews = new FooterViews();

        String unlockHint = getIntent().getStringExtra(KEY_UNLOCK_HINT);
        String unlockBiz = getIntent().getStringExtra(KEY_UNLOCK_BIZ);
        blockBack = getIntent().getBooleanExtra(KEY_FORCE_BLOCK_BACK, false);
        // Action bar calls are wrapped in try; a failure only leaves the up arrow visible.
        try {
            if (getSupportActionBar() != null && blockBack) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        } catch (Throwable ignore) {
        }

        // An unknown mode matches no case, so no callback is installed and completing the PIN does
        // nothing.
        int mode = getIntent().getIntExtra(KEY_MODE, MODE_UNKNOWN);
        switch (mode) {
            case MODE_SETUP_PASSWORD: {
                // 设置初始密码
                showSetPassword();
                break;
            }
            case MODE_UNLOCK: {
                // 输入密码界面
                showUnlockPassword(unlockHint, unlockBiz);
                break;
            }
            case MODE_CLOSE: {
                // 输入密码以关闭青少年模式
                showLockScreen();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLockOnResume();
    }

    /**
     * First step of setup: it checks that the PIN is complete and moves to the confirm step,
     * carrying the first entry along.
     */
    private class SetPasswordCallback implements PinCallback {

        @Override
        public void onPinEntered(String password) {
            // getPin joins the four fields, so fewer than four characters means a field is empty.
            // For example, pressing Done on the last field with "123" entered is ignored.
            if (password.length() < 4) {
                return;
            }
            showConfirmPassword(password);
        }
    }

    /**
     * Second step of setup, holding the first entry for comparison.
     */
    private class ConfirmPasswordCallback implements PinCallback {
        private String password;

        public ConfirmPasswordCallback(String password) {
            this.password = password;
        }

        @Override
        public void onPinEntered(String pin) {
            // On a mismatch the confirm step stays and the fields are not cleared.
            if (!TextUtils.equals(password, pin)) {
                showToast("密码不一致，请重新输入");
                return;
            }
            // Saves the password, turns the mode on, clears any earlier per-feature unlocks so
            // none carry over, then starts time tracking with this activity.
            TeenagerStateStore.savePassword(TeenagerLockActivity.this, pin);
            TeenagerStateStore.setTeenagerStateEnabled(TeenagerLockActivity.this, true);
            TeenagerStateStore.clearUnlocked();
            try {
                TeenagerTimeManager.getInstance().startTracking(TeenagerLockActivity.this);
            } catch (Throwable ignore) {
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Unlock mode: a correct PIN unlocks only the feature named by unlockBiz.
     */
    private class UnlockCallback implements PinCallback {

        String unlockBiz;

        public UnlockCallback(String unlockBiz) {
            this.unlockBiz = unlockBiz;
        }

        @Override
        public void onPinEntered(String pin) {
            boolean passed = TeenagerStateStore.checkPassword(TeenagerLockActivity.this, pin);
            if (!passed) {
                showToast("密码错误，请重新输入");
                return;
            }
            // Records the unlock in the store, which checkLockOnResume consults for this biz on
            // later resumes.
            TeenagerStateStore.addUnlocked(unlockBiz);
            // For the time-limit feature, the unlock also exempts the rest of today and records an
            // analytics event; both steps swallow errors.
            if (TextUtils.equals("teen_time_limit", unlockBiz)) {
                saveTimeExempted(true);
                try {
                    EventTracker.getInstance()
                        .event("teenager_mod_time_limit_exempted")
                        .track();
                } catch (Throwable ignore) {
                }
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Close mode: a correct PIN turns teenager mode off and stops time tracking.
     */
    private class DisableLockCallback implements PinCallback {

        @Override
        public void onPinEntered(String pin) {
            boolean passed = TeenagerStateStore.checkPassword(TeenagerLockActivity.this, pin);
            if (!passed) {
                showToast("密码错误，请重新输入");
                return;
            }
            TeenagerStateStore.setTeenagerStateEnabled(TeenagerLockActivity.this, false);
            try {
                TeenagerTimeManager.getInstance().stopTracking(true);
            } catch (Throwable ignore) {
            }
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Footer links; which one is visible depends on the mode chosen by the show* methods.
     */
    private class FooterViews {
        private TextView setPasswordLink;
        private TextView closeLink;
        private TextView forgetPasswordLink;

        public FooterViews() {
            setPasswordLink = (TextView) findViewById(ViewIds.tv_teenager_lock_footer_pw_set);
            closeLink = (TextView) findViewById(ViewIds.tv_teenager_lock_footer_close);
            forgetPasswordLink = (TextView) findViewById(ViewIds.tv_teenager_lock_footer_forget_pw);
        }

        /**
         * Footer for close mode, showing the close link and a forgot-password link that opens
         * TeenagerForgetPasswordActivity.
         */
        void showUnlockFooter() {
            setPasswordLink.setVisibility(View.GONE);
            closeLink.setVisibility(View.VISIBLE);
            forgetPasswordLink.setVisibility(View.VISIBLE);
            forgetPasswordLink.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent(TeenagerLockActivity.this, TeenagerForgetPasswordActivity.class);
                    startActivity(intent);
                    // Reports the click to the Sensors analytics SDK after the screen has been
                    // launched.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Footer for both setup steps; only the set-password link is visible.
         */
        void showSetPasswordFooter() {
            setPasswordLink.setVisibility(View.VISIBLE);
            closeLink.setVisibility(View.GONE);
            forgetPasswordLink.setVisibility(View.GONE);
        }

        /**
         * Footer for unlock mode. The time-limit case changes both the link text and the action: a
         * tap hands this activity to the time manager instead of opening the forgot-password
         * screen.
         */
        void showForgetPasswordFooter(boolean isTimeMode) {
            setPasswordLink.setVisibility(View.GONE);
            closeLink.setVisibility(View.GONE);
            forgetPasswordLink.setVisibility(View.VISIBLE);
            if (isTimeMode) {
                try {
                    forgetPasswordLink.setText("忘记密码？去反馈");
                } catch (Throwable ignore) {
                }

                forgetPasswordLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        try {
                            // Errors from the time manager are ignored, so the click is still
                            // tracked.
                            TeenagerTimeManager.getInstance().onContextAttached(TeenagerLockActivity.this);
                        } catch (Throwable ignore) {
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                try {
                    forgetPasswordLink.setText("忘记密码？");
                } catch (Throwable ignore) {
                }
                forgetPasswordLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(TeenagerLockActivity.this, TeenagerForgetPasswordActivity.class);
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * Two header containers: pwHeader holds the set, confirm and enter texts used by the password
     * flows, and unlockHeader holds the unlock hint.
     */
    private class HeaderViews {
        private View pwHeader;
        private View unlockHeader;
        private TextView pwSetText;
        private TextView pwConfirmText;
        private TextView unlockHintText;
        private TextView pwEnterText;

        public HeaderViews() {
            pwHeader = findViewById(ViewIds.layout_teenager_lock_header_pw);
            unlockHeader = findViewById(ViewIds.layout_teenager_lock_header_unlock);
            pwSetText = (TextView) findViewById(ViewIds.tv_teenager_lock_pw_set);
            pwConfirmText = (TextView) findViewById(ViewIds.tv_teenager_lock_pw_confirm);
            unlockHintText = (TextView) findViewById(ViewIds.tv_teenager_lock_unlock_hint);
            pwEnterText = (TextView) findViewById(ViewIds.tv_teenager_lock_pw_enter);
        }

        void showConfirmPasswordHeader() {
            pwHeader.setVisibility(View.VISIBLE);
            unlockHeader.setVisibility(View.GONE);
            pwSetText.setVisibility(View.GONE);
            pwConfirmText.setVisibility(View.VISIBLE);
            pwEnterText.setVisibility(View.GONE);

        }

        void showEnterPasswordHeader() {
            pwHeader.setVisibility(View.VISIBLE);
            unlockHeader.setVisibility(View.GONE);
            pwSetText.setVisibility(View.GONE);
            pwConfirmText.setVisibility(View.GONE);
            pwEnterText.setVisibility(View.VISIBLE);
        }

        void showSetPasswordHeader() {
            pwHeader.setVisibility(View.VISIBLE);
            unlockHeader.setVisibility(View.GONE);
            pwSetText.setVisibility(View.VISIBLE);
            pwConfirmText.setVisibility(View.GONE);
            pwEnterText.setVisibility(View.GONE);
        }

        void showUnlockHeader(String unlockHint) {
            pwHeader.setVisibility(View.GONE);
            unlockHeader.setVisibility(View.VISIBLE);
            pwSetText.setVisibility(View.GONE);
            pwConfirmText.setVisibility(View.VISIBLE);
            // An empty hint keeps whatever text the layout gives unlockHintText.
            if (!TextUtils.isEmpty(unlockHint)) {
                unlockHintText.setText(unlockHint);
            }
        }
    }

    /**
     * Treats four one-character EditTexts as one PIN. Typing moves forward, deleting in an empty
     * field moves back, and completion hands the joined text to the current callback. List order
     * is digit order.
     */
    private class PinInput {
        private List<EditText> pinFields;
        private PinCallback callback;

        PinInput() {
            pinFields = new ArrayList<>();
            pinFields.add((EditText) findViewById(ViewIds.et_teenager_pw_1));
            pinFields.add((EditText) findViewById(ViewIds.et_teenager_pw_2));
            pinFields.add((EditText) findViewById(ViewIds.et_teenager_pw_3));
            pinFields.add((EditText) findViewById(ViewIds.et_teenager_pw_4));

            // Each listener is given its field's index, so it knows which field to move focus to.
            for (int i = 0; i < pinFields.size(); i++) {
                pinFields.get(i).addTextChangedListener(new PinTextWatcher(i));
                pinFields.get(i).setOnKeyListener(new PinKeyListener(i));
                pinFields.get(i).setOnEditorActionListener(new PinEditorActionListener(i));
                final int position = i;
                pinFields.get(i).setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        // The screen reader announces the position counted from 1, so the field at
                        // index 0 is read as the first digit.
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // 读屏时按从 1 开始的位数播报
                        info.setText("输入密码第" + (position + 1) + "位");
                    }
                });
            }
        }

        void setCallback(PinCallback pinCallback) {
            this.callback = pinCallback;
        }

        /**
         * From the last field (index 3) it clears focus, hides the keyboard and delivers the
         * joined PIN. From any other field it moves focus one step forward, so typing in index 1
         * focuses index 2.
         */
        private void focusNextPin(int position) {
            if (position + 1 >= pinFields.size()) {
                pinFields.get(position).clearFocus();
                KeyboardUtils.hideKeyboard(getWindow().getDecorView());
                if (callback != null) {
                    callback.onPinEntered(getPin());
                }
            } else {
                pinFields.get(position).clearFocus();
                pinFields.get(position + 1).requestFocus();
            }
        }

        /**
         * Index 0 has no previous field, so a delete there stays put.
         */
        private void focusPrevPin(int position) {
            if (position - 1 < 0) {
                return;
            }
            pinFields.get(position - 1).requestFocus();
        }

        void clearPins() {
            for (EditText pinField : pinFields) {
                pinField.setText("");
            }
        }

        /**
         * Guards against an empty list before indexing, then focuses the first field and opens the
         * keyboard on it.
         */
        void focusFirstPin() {
            if (pinFields.isEmpty()) {
                return;
            }
            pinFields.get(0).requestFocus();
            KeyboardUtils.showKeyboard(pinFields.get(0));
        }

        /**
         * Joins the field texts in order; a field holding more than one character adds all of
         * them.
         */
        String getPin() {
            StringBuilder builder = new StringBuilder();
            for (EditText pinField : pinFields) {
                builder.append(pinField.getText());
            }
            return builder.toString();
        }

        private class PinTextWatcher implements TextWatcher {
            private int index;

            PinTextWatcher(int index) {
                this.index = index;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            /**
             * Any non-empty content moves focus forward, so typing into the last field completes
             * entry. Clearing a field to empty does not move focus.
             */
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 1) {
                    focusNextPin(index);
                }
            }
        }

        private class PinKeyListener implements View.OnKeyListener {
            private int index;

            PinKeyListener(int index) {
                this.index = index;
            }

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on a field that is already empty moves focus back. Returning false lets
                // the field still handle the key itself, so delete in a non-empty field removes
                // its character.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (pinFields.get(index).getText().length() == 0) {
                        focusPrevPin(index);
                    }
                }
                return false;
            }
        }

        private class PinEditorActionListener implements TextView.OnEditorActionListener {
            private int index;

            PinEditorActionListener(int index) {
                this.index = index;
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Next before the last field moves forward just as typing does. On the
                // last field it delivers the PIN straight away, even with empty fields, which is
                // why the setup step checks the length.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (index < pinFields.size() - 1) {
                        focusNextPin(index);
                    } else {
                        if (callback != null) {
                            callback.onPinEntered(getPin());
                        }
                    }
                    return false;
                }
                return false;
            }
        }
    }

    /**
     * Receives the joined text of all four fields; the current callback decides what to do with
     * it.
     */
    private interface PinCallback {
        void onPinEntered(String pin);
    }
}
