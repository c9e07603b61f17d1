/*
 * Builds the composition part's intro page. setupPart inflates the entrance layout, the hint popup
 * content and a word lookup widget. showSection later fills in the task description and the hint
 * text and adds the entrance view to contentLayout. Words tapped in the description are sent to
 * the lookup widget, and closing its panel clears the selection. onClick routes the three entrance
 * controls: the hint opens the popup, the check answer link opens the analysis page, and the
 * timing button starts the timer, first asking whether to resume when a stored duration exists for
 * this exam part. setupPart must run before showSection, because the views showSection uses are
 * created there.
 */
package com.solvilix.biz.exam.training.training.composition;

import android.content.DialogInterface;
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
 * 作文部分 导读页
 *
 */
public class ExamIntroCompositionActivity extends ExamIntroActivity implements View.OnClickListener {

    private View entranceView;

    private TextView checkAnswerView;
    private Button timingButton;
    private View hintView;

    private TextView directionsLabel;
    private WordSearchingView descriptionView;

    private View hintLayout;
    private TextView hintText;

    private Typeface typeface;

    private WordSearchingWidget wordSearchingWidget;
    private HintPopup hintPopup;

    @Override
    protected void setupPart(PartMetaData part) {
        // Fetched from TypefaceCache on each setupPart call and applied only to the directions
        // label, which is also drawn with fake bold.
        typeface = TypefaceCache.getTypeface(this, "impact_0.otf");

        // Inflated with contentLayout as the parent for layout params but not attached;
        // showSection attaches it.
        entranceView = LayoutInflater.from(this).inflate(R.layout.biz_exam_training_layout_composition_entrance, contentLayout, false);
        // Inflated without a parent; it becomes the popup's content view below.
        hintLayout = View.inflate(ExamIntroCompositionActivity.this, R.layout.biz_exam_training_layout_hint, null);

        hintView = entranceView.findViewById(R.id.composition_entrance_view_hint);
        hintText = (TextView) hintLayout.findViewById(R.id.layout_hint_tv_content);
        checkAnswerView = (TextView) entranceView.findViewById(R.id.composition_entrance_tv_part_reading_check_answer);
        directionsLabel = (TextView) entranceView.findViewById(R.id.composition_entrance_tv_directions_label);
        directionsLabel.setTypeface(typeface);
        directionsLabel.getPaint().setFakeBoldText(true);
        descriptionView = (WordSearchingView) entranceView.findViewById(R.id.composition_entrance_tv_description);
        descriptionView.setWordClickable(true);
        // The listener is set before wordSearchingWidget is assigned a few lines below, hence the
        // null check at click time.
        descriptionView.setOnWordClickListener(new WordSearchingView.OnWordClickListener() {
            @Override
            public void onWordClick(View view, String text) {
                if (wordSearchingWidget != null) {
                    wordSearchingWidget.search(text);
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
                    public void onPanelHide(View view) {

                    }

                    // Closing the lookup panel clears the highlighted word in the description.
                    @Override
                    public void onPanelDismiss(View view) {
                        if (descriptionView != null) {
                            descriptionView.clearSelection();
                        }
                    }
                }).build();

        timingButton = (Button) entranceView.findViewById(R.id.composition_entrance_btn_part_timing);
        timingButton.setOnClickListener(this);

        hintView.setOnClickListener(this);
        checkAnswerView.setOnClickListener(this);

        // Emptied here, but the entrance view is only added in showSection, so the area stays
        // blank until a section with a questionnaire arrives.
        contentLayout.removeAllViews();

        hintPopup = new HintPopup.Builder(ExamIntroCompositionActivity.this)
                .setStyle(256)
                .setTitle("思路提示")
                .setIconLeft(ContextCompat.getDrawable(ExamIntroCompositionActivity.this, R.drawable.biz_exam_training_icon_big_bulb_hint))
                .setIconRight(ContextCompat.getDrawable(ExamIntroCompositionActivity.this, R.drawable.biz_exam_training_icon_hint_close))
                .setContentView(hintLayout)
                .setListener(new HintPopup.PopupListener() {
                    @Override
                    public void onLeftClick(View v) {

                    }

                    @Override
                    public void onRightClick(View v) {

                    }
                })
                .build();
    }

    @Override
    protected void showSection(SectionMetaData section) {
        // Without a questionnaire nothing is shown, not even the entrance view.
        if (section == null || section.questionnaire == null) {
            return;
        }

        descriptionView.setContent(TextFormatter.format(section.questionnaire.description));

        // Added after the description is set; a section without an inner section still shows the
        // entrance view, only without hint text.
        contentLayout.addView(entranceView);

        if (section.section == null) {
            return;
        }

        // 提示
        hintText.setText(TextFormatter.format(section.section.hint));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.composition_entrance_view_hint) {
            hintPopup.show();
        } else if (id == R.id.composition_entrance_tv_part_reading_check_answer) {
            // Opens the analysis for the current part and position, both fields held by the base
            // activity.
            startActivity(ExamAnalysisActivity.createIntent(this, partMetaData, position));
        } else if (id == R.id.composition_entrance_btn_part_timing) {
            if (partMetaData == null) {
                return;
            }

            // The resume key joins examId and partId. A stored int other than 0 marks an earlier
            // timed session for this part; 0, also the default when the key is absent, starts the
            // timer directly.
            String key = partMetaData.examId + partMetaData.partId;
            int duration = PrefStore.getInt(this, key, 0);
            if (duration == 0) {
                startActivity(ExamTimerActivity.newIntentWithPosition(ExamIntroCompositionActivity.this, partMetaData, position));
            } else {
                // Both choices open the timer at the same position. Only the confirm callback
                // first removes the stored duration under the same key; cancel keeps it.
                ConfirmDialog dialog = new ConfirmDialog(this, "接着上次继续写吗?", "重新计时", "继续计时", new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm(DialogInterface dialog, int which) {
                        //移除历史记录
                        String key = partMetaData.examId + partMetaData.partId;
                        PrefStore.remove(ExamIntroCompositionActivity.this, key);
                        startActivity(ExamTimerActivity.newIntentWithPosition(ExamIntroCompositionActivity.this, partMetaData, position));
                    }

                    @Override
                    public void onCancel(DialogInterface dialog, int which) {
                        startActivity(ExamTimerActivity.newIntentWithPosition(ExamIntroCompositionActivity.this, partMetaData, position));
                    }
                });

                dialog.show();
            }
        }

    }

}
