/*
 * Runs the collapsible vocabulary section of an issue report, wired like the example form. The
 * difference is that the description is optional unless the other option is checked, and the hint
 * says which case applies. The constructor calls updateSubmitState once, so the input starts
 * disabled and hinted before any selection. Later radio changes refresh it, and together with text
 * changes they push isInputValid to the listener. buildIssueData maps the checked option to a type
 * code from 1 to 5.
 */
package com.solvilix.biz.misc.issue;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.solvilix.R;
import com.tencent.mars.xlog.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class VocabularyIssueForm implements View.OnClickListener, IssueForm {
    private View titleContainer;
    private View formContainer;
    private View indicatorView;
    private IssueInputArea inputArea;

    private RadioGroup radioGroup;

    /**
     * Optional; every callback checks it for null before notifying.
     */
    private IssueFormListener listener;

    public VocabularyIssueForm(View container) {
        indicatorView = container.findViewById(R.id.indicator);
        formContainer = container.findViewById(R.id.form_container);
        titleContainer = container.findViewById(R.id.title_container);
        radioGroup = (RadioGroup) container.findViewById(R.id.radio_group);

        inputArea = new IssueInputArea(container.findViewById(R.id.input_area_container));
        inputArea.setInputChangeListener(new IssueInputArea.InputChangeListener() {
            @Override
            public void onInputChanged(IssueInputArea inputArea, CharSequence s) {
                if (listener != null) {
                    listener.onInputValidChanged(VocabularyIssueForm.this, isInputValid());
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                updateSubmitState();
                if (listener != null) {
                    listener.onInputValidChanged(VocabularyIssueForm.this, isInputValid());
                }
            }
        });
        titleContainer.setOnClickListener(this);
        // Run once here so the enabled state and the hint match the starting selection before any
        // change event arrives.
        updateSubmitState();
    }

    private void updateSubmitState() {
        int i = radioGroup.getCheckedRadioButtonId();
        inputArea.setInputEnabled(i != -1);
        // The hint marks the description as required only for the other option, which matches
        // isInputValid and buildIssueData.
        inputArea.setHint(i == R.id.other ? "请对报错原因添加描述（必填）～" : "请对报错原因添加描述（选填）～");
    }

    public void setExpanded(boolean expanded) {
        indicatorView.setSelected(expanded);
        formContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (null != listener) {
            listener.onExpandedChanged(this, expanded);
        }
    }

    public boolean isInputValid() {
        int id = radioGroup.getCheckedRadioButtonId();
        // No selection is invalid, and other also needs text; any other option is valid even with
        // an empty description.
        if (id == -1) {
            return false;
        }
        if (id == R.id.other) {
            return !TextUtils.isEmpty(inputArea.getInputText());
        }
        return true;
    }

    public void setListener(IssueFormListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return indicatorView.isSelected();
    }

    @Override
    public void onClick(View v) {
        if (titleContainer == v) {
            setExpanded(!isExpanded());
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface InputDataType {
    }


    public static class VocabularyIssueData {
        @InputDataType
        public int type;
        public String description;
    }

    public VocabularyIssueData buildIssueData() throws IllegalStateException {
        @InputDataType
        int type;

        int checkedId = radioGroup.getCheckedRadioButtonId();
        // Returns null with no selection and throws only when other has no text, so the remaining
        // types may carry an empty description.
        if (checkedId == -1) {
            return null;
        }

        if (checkedId == R.id.other && TextUtils.isEmpty(inputArea.getInputText())) {
            throw new IllegalStateException("请输入单词释义错误描述");
        } else {
            VocabularyIssueData data = new VocabularyIssueData();
            // Type codes: definition_cn_issue 1, definition_en_issue 2, spelling_issue 3,
            // sound_issue 4, and any other id, including other, 5.
            if (checkedId == R.id.definition_cn_issue) {
                logIssueType("TYPE_DEFINITION_CN");
                type = 1;
            } else if (checkedId == R.id.spelling_issue) {
                logIssueType("TYPE_SPELLING");
                type = 3;
            } else if (checkedId == R.id.definition_en_issue) {
                logIssueType("TYPE_DEFINITION_EN");
                type = 2;
            } else if (checkedId == R.id.sound_issue) {
                logIssueType("TYPE_SOUND");
                type = 4;
            } else {
                logIssueType("TYPE_OTHERS");
                type = 5;
            }

            data.type = type;
            // The text is stored as getInputText returns it, so for types other than other it may
            // be empty.
            data.description = inputArea.getInputText();

            return data;
        }
    }

    private static void logIssueType(String issueType) {
        // Uses the same tag as the example form, so both sections' chosen types appear together in
        // the log.
        Log.d("WordIssueTag", issueType);
    }
}
