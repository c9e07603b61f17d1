/*
 * Drives one collapsible section of an issue report. Tapping the title toggles the form, a radio
 * group picks the issue type, and a text area holds a description that is required. Radio changes
 * and text changes both push isInputValid to the IssueFormListener, and toggling reports the
 * expanded state. buildIssueData turns the current choice and text into an ExampleIssueData with a
 * numeric type code.
 */
package com.solvilix.biz.misc.issue;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.solvilix.R;
import com.tencent.mars.xlog.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class ExampleIssueForm implements View.OnClickListener, IssueForm {
    private View titleContainer;
    private View formContainer;
    private View indicatorView;
    private RadioGroup radioGroup;
    private IssueInputArea inputArea;

    /**
     * Optional; every callback checks it for null, so the form works without a listener.
     */
    private IssueFormListener listener;

    public ExampleIssueForm(View container) {
        indicatorView = container.findViewById(R.id.indicator);
        formContainer = container.findViewById(R.id.form_container);
        titleContainer = container.findViewById(R.id.title_container);
        radioGroup = (RadioGroup) container.findViewById(R.id.radio_group);

        inputArea = new IssueInputArea(container.findViewById(R.id.input_area_container));
        inputArea.setInputChangeListener(new IssueInputArea.InputChangeListener() {
            @Override
            public void onInputChanged(IssueInputArea inputArea, CharSequence s) {
                if (listener != null) {
                    listener.onInputValidChanged(ExampleIssueForm.this, isInputValid());
                }
            }
        });

        titleContainer.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Checking a type enables the text area; with nothing checked (id -1), it is
                // disabled.
                updateSubmitState();
                if (listener != null) {
                    listener.onInputValidChanged(ExampleIssueForm.this, isInputValid());
                }
            }
        });
    }

    private void updateSubmitState() {
        int i = radioGroup.getCheckedRadioButtonId();
        inputArea.setInputEnabled(i != -1);
    }

    public void setExpanded(boolean expanded) {
        // The indicator's selected flag is the only record of expansion, and isExpanded reads it
        // back.
        indicatorView.setSelected(expanded);
        formContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (null != listener) {
            listener.onExpandedChanged(this, expanded);
        }
    }

    public void setListener(IssueFormListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return indicatorView.isSelected();
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the title container toggle the form, even if this listener is attached
        // elsewhere.
        if (titleContainer == v) {
            setExpanded(!isExpanded());
        }
    }

    public boolean isInputValid() {
        // Valid only when a type is checked and the description is non-empty.
        return !TextUtils.isEmpty(inputArea.getInputText()) && radioGroup.getCheckedRadioButtonId() != -1;
    }

    /**
     * A source-retention marker with no members, placed on the int type fields; it adds no runtime
     * check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InputDataType {
    }


    public static class ExampleIssueData {
        @InputDataType
        public int type;
        public String description;
    }

    /**
     * @return 有用户输入时返回IssueData<br/>
     * 没有用户输入时返回null<br/>
     * 用户输入不合法时抛出异常<br/>
     * @throws IllegalStateException
     */
    public ExampleIssueData buildIssueData() throws IllegalStateException {
        @InputDataType
        int type;
        int checkedId = radioGroup.getCheckedRadioButtonId();
        // With no selection there is nothing to report, so null is returned before the text is
        // checked; a selection with empty text throws with a message meant for the user.
        if (checkedId == -1) {
            return null;
        }

        if (TextUtils.isEmpty(inputArea.getInputText())) {
            throw new IllegalStateException("请输入例句错误描述");
        } else {
            ExampleIssueData data = new ExampleIssueData();
            // Type codes: spelling_or_grammar_issue 1, transition_issue 2, pronunciation_issue 3,
            // and any other checked id 4; each branch also logs its name under the tag
            // WordIssueTag.
            if (checkedId == R.id.spelling_or_grammar_issue) {
                logIssueType("TYPE_SPELLING_OR_GRAMMAR");
                type = 1;
            } else if (checkedId == R.id.pronunciation_issue) {
                logIssueType("TYPE_PRONUNCIATION");
                type = 3;
            } else if (checkedId == R.id.transition_issue) {
                logIssueType("TYPE_TRANSLATION");
                type = 2;
            } else {
                logIssueType("TYPE_OTHERS");
                type = 4;
            }
            data.type = type;
            data.description = inputArea.getInputText();
            return data;
        }
    }

    private static void logIssueType(String issueType) {
        Log.d("WordIssueTag", issueType);
    }
}
