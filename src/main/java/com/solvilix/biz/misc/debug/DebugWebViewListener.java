/*
 * A debug web view listener that adds a hidden log panel to the host page and fills it with the
 * page's console output. The constructor registers a lifecycle listener that adds the debug menu
 * and toggles the panel from one of its items. It then inflates the panel into the host's
 * R.id.web_view container, which must already be in the activity's content view or the lookup
 * returns null. Later, onCreate hooks the web view's console listener so each message is appended
 * to the panel's text.
 */
package com.solvilix.biz.misc.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.solvilix.R;
import webhost.WebViewHost;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.lib.anr.mt.MethodTrace;
import android.webkit.ConsoleMessage;
import app.webview.core.WebView2;

/**
 * 调试 webview，用来查看日志等信息。
 *
 * 添加 logview，支持开关
 * 接收 loginfo，打印
 *
 */
public class DebugWebViewListener extends DefaultWebViewListener {

    /**
     * Panel created once in the constructor and shown or hidden by the menu item; logText is the
     * text area inside it that console lines go to.
     */
    private View logView;
    private TextView logText;

    protected DebugWebViewListener(WebViewHost host) {
        super(host);
        MethodTrace.enter(18714);
        host.addLifecycleListener(new WebViewHost.SimpleLifecycleListener() {
            {
                MethodTrace.enter(18709);
                MethodTrace.exit(18709);
            }

            @Override
            public boolean onCreateOptionsMenu(Menu menu) {
                MethodTrace.enter(18710);
                host.getActivity().getMenuInflater().inflate(R.menu.biz_actionbar_debug_webview, menu);
                MethodTrace.exit(18710);
                return true;
            }

            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                MethodTrace.enter(18711);
                if (item.getItemId() == R.id.debug_webview_log) {
                    // Flips between VISIBLE and GONE; GONE takes the panel out of layout entirely,
                    // and it starts GONE.
                    logView.setVisibility(logView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                    MethodTrace.exit(18711);
                    return true;
                }
                // Other menu items return false so they remain free for other handlers to process.
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                MethodTrace.exit(18711);
                return false;
            }
        });

        ViewGroup container = (ViewGroup) host.getActivity().findViewById(R.id.web_view);
        // Inflated with attachToRoot false so the container's layout params are applied while the
        // view is added explicitly below.
        logView = LayoutInflater.from(host.getActivity()).inflate(R.layout.biz_layout_debug_webview, container,
                false);
        logText = (TextView) logView.findViewById(R.id.tv_webview_debug_log);
        logView.setVisibility(View.GONE);
        container.addView(logView);
        MethodTrace.exit(18714);
    }

    @Override
    public void onCreate(WebView2 webview, final Bundle savedInstanceState) {
        MethodTrace.enter(18715);
        super.onCreate(webview, savedInstanceState);
        webview.setConsoleLogListener(new WebView2.ConsoleLogListener() {
            {
                MethodTrace.enter(18712);
                MethodTrace.exit(18712);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                MethodTrace.enter(18713);
                // Each console message becomes one line in the panel.
                logText.append(formatMessage(message));
                logText.append("\n");
                MethodTrace.exit(18713);
                return true;
            }
        });
        MethodTrace.exit(18715);
    }

    private String formatMessage(ConsoleMessage message) {
        MethodTrace.enter(18716);
        String log = String.format("[%s] %s %s (line %s)", message.messageLevel().toString(), message.message(),
                message.sourceId(), message.lineNumber());
        MethodTrace.exit(18716);
        return log;
    }

}
