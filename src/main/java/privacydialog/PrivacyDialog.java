/*
 * Built through Builder, which passes on the activity, the title resource and the text. onCreate
 * inflates the layout and fills it, and onClick closes the dialog before reporting the choice to
 * the listener set by setActionListener. The listener may be set at any time before a button is
 * pressed.
 */
package privacydialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StyleIds;

/**
 * The privacy notice or policy-update prompt: a title, a text with the policy links, and a cancel
 * and a confirm button. Only the buttons close it.
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the user's choice after the dialog has been dismissed.
     */
    public interface ActionListener {
        void onCancel();
        void onConfirm();
    }

    private final int titleRes;
    private final CharSequence content;
    private ActionListener listener;

    /**
     * Package-private, so instances come from Builder.
     */
    PrivacyDialog(Activity activity, int titleRes, CharSequence content) {
        super(activity, StyleIds.biz_law_PrivacyDialog);
        this.titleRes = titleRes;
        this.content = content;
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.biz_law_base_layout_pop_privacy);
        // With these two settings, the back key and a touch outside the dialog do nothing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(ViewIds.tv_dialog_title)).setText(titleRes);
        TextView contentView = findViewById(ViewIds.tv_dialog_content);
        contentView.setText(content);
        // Makes the links in the text respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Both buttons share onClick.
        findViewById(ViewIds.btn_refuse).setOnClickListener(this);
        findViewById(ViewIds.btn_agree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog closes even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == ViewIds.btn_agree) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public static class Builder {
        private final Activity activity;
        private final int titleRes;
        private final CharSequence content;

        /**
         * Package-private; PrivacyDialogs chooses the title and the text.
         */
        Builder(Activity activity, int titleRes, CharSequence content) {
            this.activity = activity;
            this.titleRes = titleRes;
            this.content = content;
        }

        public PrivacyDialog build() {
            return new PrivacyDialog(activity, titleRes, content);
        }
    }
}
