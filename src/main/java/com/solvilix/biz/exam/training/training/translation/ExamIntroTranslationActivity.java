/*
 * Shows the introduction page for a translation part. setupPart builds the entrance layout, the
 * hint popup and the word lookup widget. showSection fills them from a section and attaches the
 * entrance view. onClick handles the hint, answer-check and timing controls. A word tapped in the
 * description is looked up in the widget, and closing the widget clears that selection. The timing
 * control checks a saved timer state for the part, then either opens the timer page at once or
 * first asks whether to continue or restart.
 */
package com.solvilix.biz.exam.training.training.translation;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import prefs.PrefStore;
import com.solvilix.utils.TextFormatter;
import com.solvilix.bay.biz.wordsearching.WordSearchingView;
import com.solvilix.bay.biz.wordsearching.widget.WordSearchingWidget;
import com.solvilix.bay.biz.wordsearching.widget.theme.WidgetTheme;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.common.dialog.ConfirmDialog;
import com.solvilix.biz.exam.training.common.cview.HintPopup;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.common.data.SectionMetaData;
import com.solvilix.biz.exam.training.training.thiz.activity.ExamIntroActivity;
import com.solvilix.biz.exam.training.training.thiz.analysis.activity.ExamAnalysisActivity;
import com.solvilix.biz.exam.training.training.thiz.timer.activity.ExamTimerActivity;

/**
 * 翻译简介页
 */

public class ExamIntroTranslationActivity extends ExamIntroActivity implements View.OnClickListener {

    /**
     * Inflated against contentLayout without attaching it; showSection adds it after filling its
     * fields.
     */
    private View entranceView;

    private Typeface typeface;

    //整个页面布局
    private TextView checkAnswerView;
    private TextView directionsLabel;
    private WordSearchingView descriptionView;
    private TextView chineseTranslation;
    private View hintView;
    private Button timingButton;
    private HintPopup hintPopup;
    private View hintLayout;
    private TextView hintText;

    private WordSearchingWidget wordSearchingWidget;

    @Override
    protected void setupPart(PartMetaData partMeta) {
        // The font is loaded by file name through TypefaceCache and used only for the directions
        // label.
        typeface = TypefaceCache.getTypeface(this, "impact_0.otf");
        entranceView = LayoutInflater.from(this).inflate(R.layout.biz_exam_training_layout_translation_entrance, contentLayout, false);

        // Inflated without a parent because it becomes the HintPopup's content view; hintText
        // inside it is filled later by showSection.
        hintLayout = View.inflate(this, R.layout.biz_exam_training_layout_hint, null);
        hintText = (TextView) hintLayout.findViewById(R.id.layout_hint_tv_content);

        hintView = entranceView.findViewById(R.id.translation_entrance_view_hint);
        checkAnswerView = (TextView) entranceView.findViewById(R.id.translation_entrance_tv_part_check_answer);
        chineseTranslation = (TextView) entranceView.findViewById(R.id.translation_entrance_tv_translation_cn);
        directionsLabel = (TextView) entranceView.findViewById(R.id.translation_entrance_tv_directions_label);
        directionsLabel.setTypeface(typeface);
        // Fake bold goes through the label's paint in a posted runnable, so it runs on the UI
        // thread after this setup has returned.
        directionsLabel.post(new Runnable() {
            @Override
            public void run() {
                directionsLabel.getPaint().setFakeBoldText(true);
            }
        });

        descriptionView = (WordSearchingView) entranceView.findViewById(R.id.translation_entrance_tv_description);
        descriptionView.setWordClickable(true);
        // The null check matters because this listener is registered before the lookup widget is
        // built a few steps later.
        descriptionView.setOnWordClickListener(new WordSearchingView.OnWordClickListener() {
            @Override
            public void onWordClick(View source, String word) {
                if (wordSearchingWidget != null) {
                    wordSearchingWidget.search(word);
                }
            }
        });
        wordSearchingWidget = new WordSearchingWidget.Builder(this)
                .setSearchListener(new WidgetTheme())
                .setCallback(new WordSearchingWidget.WordSearchingCallback() {
                    @Override
                    public void onPanelShow(View view) {

                    }

                    @Override
                    public void onPanelDismiss(View view) {
                        // Closing the lookup panel removes the highlighted word from the
                        // description.
                        if (null != descriptionView) {
                            descriptionView.clearSelection();
                        }
                    }

                    @Override
                    public void onPanelHide(View view) {

                    }
                })
                .build();
        timingButton = (Button) entranceView.findViewById(R.id.translation_entrance_btn_part_timing);
        timingButton.setOnClickListener(this);
        hintView.setOnClickListener(this);
        checkAnswerView.setOnClickListener(this);
        // Clears earlier content only; the entrance view is added in showSection once its text is
        // set.
        contentLayout.removeAllViews();
        hintPopup = new HintPopup.Builder(this)
                .setStyle(256)
                .setTitle("思路提示")
                .setIconLeft(ContextCompat.getDrawable(this, R.drawable.biz_exam_training_icon_big_bulb_hint))
                .setIconRight(ContextCompat.getDrawable(this, R.drawable.biz_exam_training_icon_hint_close))
                .setContentView(hintLayout)
                .setListener(new HintPopup.PopupListener() {
                    @Override
                    public void onLeftClick(View target) {

                    }

                    @Override
                    public void onRightClick(View target) {

                    }
                })
                .build();
    }

    /**
     * Relies on the views created in setupPart. If the section or its questionnaire is null, it
     * returns before attaching the entrance view, which leaves the content area empty. The Chinese
     * text comes only from the first questionnaire section, and only when that list is non-empty.
     */
    @Override
    protected void showSection(SectionMetaData sectionMetaData) {
        if (null == sectionMetaData || null == sectionMetaData.questionnaire) {
            return;
        }
        if (null != sectionMetaData.questionnaire.sections && !sectionMetaData.questionnaire.sections.isEmpty()) {
            chineseTranslation.setText(sectionMetaData.questionnaire.sections.get(0).content);
        }

        descriptionView.setContent(TextFormatter.format(sectionMetaData.questionnaire.description));

        contentLayout.addView(entranceView);
        // The entrance view is already attached here, so a null section only leaves the hint text
        // unset.
        if (sectionMetaData.section == null) {
            return;
        }
        hintText.setText(TextFormatter.format(sectionMetaData.section.hint));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.translation_entrance_view_hint) {//显示提示
            hintPopup.show();
        } else if (id == R.id.translation_entrance_tv_part_check_answer) {//查看答案
            // Opens the analysis page with the current part and section metadata; no timer state
            // is read or changed.
            Intent checkAnswerIntent = ExamAnalysisActivity.newIntent(ExamIntroTranslationActivity.this, partMetaData, sectionMetaData);
            startActivity(checkAnswerIntent);
        } else if (id == R.id.translation_entrance_btn_part_timing) {//开始写作
            // Without part metadata no timer key can be built, so the click is ignored.
            if (null == partMetaData) {
                return;
            }
            // The state is read under a key built from examId + partId, with 0 as the default. A
            // value of 0 means nothing is saved, so the timer page opens directly.
            final int timerState = PrefStore.getInt(ExamIntroTranslationActivity.this, partMetaData.examId + partMetaData.partId, 0);
            if (timerState == 0) {
                Intent timerIntent = ExamTimerActivity.newIntentWithSection(ExamIntroTranslationActivity.this, partMetaData, sectionMetaData);
                startActivity(timerIntent);
            } else {
                // Otherwise the user chooses. onConfirm deletes the saved state before opening the
                // timer, so timing starts over. onCancel opens the same timer intent with the
                // state kept, so timing continues.
                new ConfirmDialog(ExamIntroTranslationActivity.this, "接着上次继续写吗?", "重新计时", "继续计时", new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialogInterface, int id) {
                        PrefStore.remove(ExamIntroTranslationActivity.this, partMetaData.examId + partMetaData.partId);
                        Intent timerIntent = ExamTimerActivity.newIntentWithSection(ExamIntroTranslationActivity.this, partMetaData, sectionMetaData);
                        startActivity(timerIntent);
                    }

                    @Override
                    public void onCancel(DialogInterface dialogInterface, int id) {
                        //跳转计时页面
                        Intent timerIntent = ExamTimerActivity.newIntentWithSection(ExamIntroTranslationActivity.this, partMetaData, sectionMetaData);
                        startActivity(timerIntent);
                    }
                }).show();
            }
        }
    }
}
