/*
 * Holds a report icon and a settings text inside one root. Each forwards its clicks to an optional
 * IssueListener and then to click tracking. setState controls visibility at two levels: the whole
 * root, and within it the report icon. The report flag also chooses which of two fixed labels the
 * settings text shows.
 */
package app.wordpanel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;

public class WordIssuePanel {

    private final View root;
    private final ImageView issueIcon;
    private final TextView settingsView;
    private final int color;

    private IssueListener listener;

    public WordIssuePanel(View root) {
        this.root = root;

        this.issueIcon = root.findViewById(R.id.iv_word_issue);
        this.issueIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onReport();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        this.settingsView = root.findViewById(R.id.tv_ws_setting);
        this.settingsView.setOnClickListener(v -> onSettingsClick(v));

        this.color = ContextCompat.getColor(root.getContext(), com.arialyy.aria.R.color.color_base_text5);
    }

    @SensorsDataInstrumented
    private void onSettingsClick(View view) {
        if (null != listener) {
            listener.onSettings();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setListener(IssueListener listener) {
        this.listener = listener;
    }

    /**
     * Both flags are applied on every call, even when visible is false. For example,
     * setState(true, false) shows the root, removes the report icon and switches the settings text
     * to its non-report label.
     */
    public void setState(boolean visible, boolean reportEnabled) {
        // issue 与设置入口都一起隐藏显示
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        issueIcon.setVisibility(reportEnabled ? View.VISIBLE : View.GONE);

        // The label follows reportEnabled alone: the settings wording appears only when the report
        // icon is visible, and the other fixed text appears otherwise.
        if (reportEnabled) {
            settingsView.setText("词典设置");
        } else {
            settingsView.setText("正在使用柯林斯权威词典");
        }
    }

    public interface IssueListener {
        void onSettings();

        void onReport();
    }
}
