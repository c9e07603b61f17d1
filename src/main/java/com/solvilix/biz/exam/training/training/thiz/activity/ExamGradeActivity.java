/*
 * Lets the user enter a score by hand for one section and submits it to the server. The section's
 * metadata arrives as JSON in the intent that newIntent builds, and onCreate parses it back. A
 * text watcher trims input to two decimal places. Submitting checks that the value is between 0
 * and MAX_GRADE. It then sends the score for the section's id, posts ExamGradedEvent with that id
 * and closes. Tapping the standard link opens the section's standard URL in a web page when one
 * exists.
 */
package com.solvilix.biz.exam.training.training.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.common.event.ExamGradedEvent;
import com.solvilix.biz.exam.training.common.api.ExamApi;
import com.solvilix.biz.exam.training.common.data.SectionMetaData;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 手动估分页面
 */

public class ExamGradeActivity extends BizActivity implements View.OnClickListener {

    private EditText gradeInput;
    private TextView gradeStandardText;
    private Button submitButton;
    private SectionMetaData sectionMetaData;

    /**
     * Upper bound, inclusive, for an accepted score; 15.5 is rejected and 15 is accepted.
     */
    private static final float MAX_GRADE = 15f;

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_exam_training_layout_check_grade);
        setTitle(String.format(Locale.US, "%s估分", getIntent().getStringExtra("key_part_title")));


        // Counterpart of Model.toJson in newIntent; the parsed object backs both the standard link
        // and the submission.
        sectionMetaData = Model.fromJson(getIntent().getStringExtra("key_section_meta_data"), SectionMetaData.class);

        initViews();
        bindGradeWatcher();
    }

    private void bindGradeWatcher() {
        gradeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int index = text.indexOf(".");
                // A result of -1 means no decimal point was typed, and 0 means it is the first
                // character; neither case is trimmed here, and submitGrade later rejects a leading
                // point.
                if (index <= 0) {
                    return;
                }

                // keep at most two digits after the decimal point
                int len = text.length();
                // For "12.345", index is 2 and len is 6, so 3 digits follow the point and the
                // character at position 5 is deleted, leaving "12.34".
                if (len - index - 1 > 2) {
                    // Only one character is removed per call; editing s here runs the watcher
                    // again, so a longer pasted tail is trimmed one digit per pass until two
                    // remain.
                    s.delete(index + 3, index + 4);
                }
            }
        });
    }

    private void initViews() {
        gradeInput = (EditText) findViewById(R.id.check_grade_et_grade_input);
        gradeStandardText = (TextView) findViewById(R.id.check_grade_tv_grade_standard);
        gradeStandardText.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.check_grade_btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.check_grade_btn_submit) {
            submitGrade();

        } else if (id == R.id.check_grade_tv_grade_standard) {
            // Without a standard URL the link hides itself on the first tap and nothing opens.
            if (sectionMetaData == null || sectionMetaData.section == null || StringUtils.isBlank(sectionMetaData.section.standardUrl)) {
                gradeStandardText.setVisibility(View.GONE);
                return;
            }
            gradeStandardText.setVisibility(View.VISIBLE);
            Intent intent = new WebPageIntentBuilder(ExamGradeActivity.this)
                    .setUrl(sectionMetaData.section.standardUrl)
                    .setHandler(DefaultWebViewListener.class)
                    .build();
            startActivity(intent);
        }
    }

    private void submitGrade() {

        String grade = gradeInput.getText().toString().trim();
        // Blank input and input starting with "." are rejected before parsing.
        if (StringUtils.isBlank(grade) || StringUtils.startsWith(grade, ".")) {
            showToast("请输入正确分数");
            return;
        }
        float g = Float.valueOf(grade);
        // Both ends are inclusive, so 0 and 15 pass, while -1 and 15.01 show the same error toast.
        if (g < 0f || g > MAX_GRADE) {
            showToast("请输入正确分数");
            return;
        }

        // The text is parsed a second time here, so the value sent equals g.
        saveScore(Float.valueOf(grade));
    }

    private void saveScore(float score) {
        // Without a section there is no id to submit against, so nothing is sent and no message is
        // shown.
        if (sectionMetaData == null || sectionMetaData.section == null) {
            return;
        }

        showProgressDialog();
        Map<String, Float> params = new HashMap<>();
        params.put("score", score);
        ExamApi.getInstance(this).submitScore(sectionMetaData.section.id, params)
                .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onFailure(RespException error) {
                        // Errors handled by handleCommonException stop here; any other error shows
                        // its message as a toast.
                        if (ExamGradeActivity.this.handleCommonException(error)) {
                            return;
                        }
                        ExamGradeActivity.this.showToast(error.getMessage());
                    }

                    @Override
                    public void onSuccess(JsonElement result) {
                        handleResult(result);
                    }

                    public void handleResult(JsonElement result) {
                        dismissProgressDialog();
                        // The event carries a list holding just this section's id, and
                        // ExamEntranceActivity reloads its parts when it receives the event.
                        List<String> sections = new ArrayList<>();
                        sections.add(sectionMetaData.section.id);
                        EventBusHelper.post(new ExamGradedEvent(sections));
                        finish();
                    }
                });
    }

    /**
     * The metadata travels as a JSON string under "key_section_meta_data", and the part title is
     * used in onCreate to build the screen title.
     */
    public static Intent newIntent(Context context, String partTitle, SectionMetaData metaData) {
        Intent intent = new Intent(context, ExamGradeActivity.class);
        intent.putExtra("key_part_title", partTitle);
        intent.putExtra("key_section_meta_data", Model.toJson(metaData));
        return intent;
    }

}
