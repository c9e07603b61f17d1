/*
 * Debug screen for handling patches by hand. One button installs a patch from the URI typed in the
 * input field, one rolls the patch back, one kills the current process, and one shows the
 * manager's debug text in a dialog. Each button only forwards to RalreVioManager with this
 * activity as the context, and no result is waited for or shown here.
 */
package com.solvilix.biz.ralrevio.debug;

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

import com.solvilix.biz.common.BizActivity;

import ralrevio.DebugLayoutIds;
import ralrevio.DebugViewIds;
import ralrevio.RalreVioManager;

/**
 * Tinker 测试页
 * 1. 加载补丁
 * 2. 删除补丁
 * 3. 杀死进程
 *
 */
public class TinkerDebugActivity extends BizActivity {
    /**
     * Puts the manager's debug string into a small monospace TextView and shows it in a dialog
     * that can be cancelled. Always returns true.
     */
    public boolean showDebugInfo() {
        TextView tv = new TextView(this);
        tv.setText(RalreVioManager.getDebugInfo(this));
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(Typeface.MONOSPACE);
        tv.setPadding(16, 16, 16, 16);

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setCancelable(true);
        b.setView(tv);
        AlertDialog dlg = b.create();
        dlg.show();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DebugLayoutIds.biz_activity_tinker_debug);
        getSupportActionBar().setTitle("Tinker 补丁测试页面");

        final EditText input = (EditText) findViewById(DebugViewIds.input);

        Button btn = (Button) findViewById(DebugViewIds.load_patch);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is parsed without any checks, so an empty field gives an empty Uri that
                // is passed straight to install.
                RalreVioManager.install(TinkerDebugActivity.this, Uri.parse(input.getText().toString()));
            }
        });
        btn = (Button) findViewById(DebugViewIds.clean_patch);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RalreVioManager.rollbackPatch(TinkerDebugActivity.this);
            }
        });
        btn = (Button) findViewById(DebugViewIds.kill_self);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kills this process at once; no lifecycle callbacks run first.
                Process.killProcess(Process.myPid());
            }
        });
        btn = (Button) findViewById(DebugViewIds.show_info);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDebugInfo();
            }
        });
    }
}
