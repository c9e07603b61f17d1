/*
 * A debug screen for patches, with four buttons from the layout. One loads a patch from the text
 * typed into the input field, one cleans the installed patch, one kills the app's own process, and
 * one shows patch details in a dialog. The load and clean handlers hand off to PatchManager, and
 * every handler reports its click to SensorsDataAutoTrackHelper. The only state shared between
 * handlers is the input field, which the load handler reads when clicked.
 */
package com.solvilix.biz.misc.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.solvilix.R;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.ralrevio.PatchManager;
import com.solvilix.lib.anr.mt.MethodTrace;

/**
 * tinker 补丁测试页面
 *
 * <p>
 * 提供如下操作：
 *     加载输入地址的补丁
 *     清理补丁
 *     关闭进程
 *     展示补丁信息
 * </p>
 *
 */

public class TinkerDebugActivity extends BizActivity {


    public TinkerDebugActivity() {
        MethodTrace.enter(18474);
        MethodTrace.exit(18474);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(18475);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_tinker_debug);
        getSupportActionBar().setTitle("Tinker 补丁测试页面");
        // Declared final so the anonymous load listener can capture it; its text is read at click
        // time, not when the listener is built.
        final EditText input = (EditText) findViewById(R.id.input);
        Button loadButton = (Button) findViewById(R.id.load_patch);
        loadButton.setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(18466);
                MethodTrace.exit(18466);
            }

            @Override
            public void onClick(View v) {
                MethodTrace.enter(18467);
                // The typed text goes to Uri.parse exactly as entered, so a plain file path or a
                // full URI both reach loadPatch, and an empty field gives an empty Uri.
                String filePath = input.getText().toString();
                PatchManager.loadPatch(TinkerDebugActivity.this, Uri.parse(filePath));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(18467);
            }
        });

        Button cleanButton = (Button) findViewById(R.id.clean_patch);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(18468);
                MethodTrace.exit(18468);
            }

            @Override
            public void onClick(View v) {
                MethodTrace.enter(18469);
                PatchManager.cleanPatch(TinkerDebugActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(18469);
            }
        });

        Button killButton = (Button) findViewById(R.id.kill_self);
        killButton.setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(18470);
                MethodTrace.exit(18470);
            }

            @Override
            public void onClick(View v) {
                MethodTrace.enter(18471);
                // Ends the current app process by its own pid; anything still in memory, including
                // this screen, goes with it.
                Process.killProcess(Process.myPid());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(18471);
            }
        });

        Button infoButton = (Button) findViewById(R.id.show_info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(18472);
                MethodTrace.exit(18472);
            }

            @Override
            public void onClick(View v) {
                MethodTrace.enter(18473);
                // The boolean that showPatchInfo returns is not used here.
                showPatchInfo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodTrace.exit(18473);
            }
        });
        MethodTrace.exit(18475);
    }

    /**
     * Builds the info view in code rather than from a layout, shows it in a dialog and returns
     * true in every case.
     */
    public boolean showPatchInfo() {
        MethodTrace.enter(18476);
        TextView text = new TextView(this);
        text.setText(PatchManager.getPatchInfo(this));
        text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Text size is 10 in density-independent units, while the padding of 16 on each side is in
        // raw pixels; monospace keeps column-aligned patch info lined up.
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setTextColor(Color.BLACK);
        text.setTypeface(Typeface.MONOSPACE);
        text.setPadding(16, 16, 16, 16);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog has no buttons, so being cancelable is what lets back or an outside tap close
        // it.
        builder.setCancelable(true);
        builder.setView(text);
        builder.create().show();
        MethodTrace.exit(18476);
        return true;
    }
}
