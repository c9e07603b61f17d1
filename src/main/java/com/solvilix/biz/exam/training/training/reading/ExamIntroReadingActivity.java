/*
 * Shows the entry screen for a reading part and starts either its answer sheet or its timer.
 * setupPart inflates the reading layout into the inherited contentLayout and registers this
 * activity as click listener for the check-answer text and the timing button. onClick then routes
 * by view id. Before starting the timer, it looks up a stored integer keyed by exam id plus part
 * id. If that value is non-zero, the user is asked whether to continue the earlier run or start
 * over.
 */
package com.solvilix.biz.exam.training.training.reading;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import prefs.PrefStore;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.common.dialog.ConfirmDialog;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.common.data.SectionMetaData;
import com.solvilix.biz.exam.training.training.thiz.activity.ExamIntroActivity;
import com.solvilix.biz.exam.training.training.thiz.answersheet.activity.ExamAnswerSheetActivity;
import com.solvilix.biz.exam.training.training.thiz.timer.activity.ExamTimerActivity;

import java.util.Locale;

public class ExamIntroReadingActivity extends ExamIntroActivity implements View.OnClickListener {

    private View containerView;
    private TextView partLabelText;
    private TextView checkAnswerText;
    private Button timingButton;

    @Override
    protected void setupPart(PartMetaData partMetaData) {
        // Passing contentLayout with attachToRoot false gives the view that container's layout
        // params without adding it yet; it is added below, after the old children are cleared.
        containerView = LayoutInflater.from(this).inflate(
                R.layout.biz_exam_training_layout_reading_entrance, contentLayout, false);
        partLabelText = (TextView) containerView.findViewById(R.id.reading_entrance_tv_part_reading_label);
        checkAnswerText = (TextView) containerView.findViewById(R.id.reading_entrance_tv_part_reading_check_answer);
        timingButton = (Button) containerView.findViewById(R.id.reading_entrance_btn_part_reading_timing);

        // The label is replaced only when there is at least one section brief, so a null or empty
        // list keeps the layout's default text; with 3 briefs it reads "阅读部分包括3个Section".
        if (partMetaData.sectionBriefs != null && !partMetaData.sectionBriefs.isEmpty()) {
            partLabelText.setText(String.format(Locale.US,"阅读部分包括%s个Section", partMetaData.sectionBriefs.size()));
        }

        // Clearing first keeps a repeated setupPart call from stacking a second entrance view
        // under the first.
        contentLayout.removeAllViews();
        contentLayout.addView(containerView);
        timingButton.setOnClickListener(this);
        checkAnswerText.setOnClickListener(this);
    }

    /**
     * The reading entrance works at part level only, so there is nothing to render for a single
     * section.
     */
    @Override
    protected void showSection(SectionMetaData sectionMetaData) {
//        NO-OP
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.reading_entrance_tv_part_reading_check_answer) {
            // The answer sheet is opened for the whole part, with null in place of a section.
            startActivity(ExamAnswerSheetActivity.createIntent(ExamIntroReadingActivity.this, partMetaData, null));
        } else if (id == R.id.reading_entrance_btn_part_reading_timing) {
            // partMetaData is inherited; without it there is no exam or part id to build the
            // stored key from, so the tap is ignored.
            if (partMetaData == null) {
                return;
            }
            // a non-zero stored value means a timer for this part was already started
            boolean timerExisted = PrefStore.getInt(this, partMetaData.examId + partMetaData.partId, 0) != 0;
            // With no earlier run recorded, the timer opens at once and no dialog is shown.
            if (!timerExisted) {
                startActivity(ExamTimerActivity.newIntentWithSection(ExamIntroReadingActivity.this, partMetaData, null));
                return;
            }
            (new ConfirmDialog(this, "接着上次继续写吗?",
                    "继续计时", "重新计时",
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface, int i) {
                            // This path removes the stored key for exam id plus part id before
                            // opening the timer; the confirm path below opens the same intent but
                            // leaves the stored value in place.
                            PrefStore.remove(ExamIntroReadingActivity.this, partMetaData.examId + partMetaData.partId);
                            startActivity(ExamTimerActivity.newIntentWithSection(ExamIntroReadingActivity.this, partMetaData, null));
                        }

                        @Override
                        public void onConfirm(DialogInterface dialogInterface, int i) {
                            startActivity(ExamTimerActivity.newIntentWithSection(ExamIntroReadingActivity.this, partMetaData, null));
                        }
                    })).show();
        }
    }
}
