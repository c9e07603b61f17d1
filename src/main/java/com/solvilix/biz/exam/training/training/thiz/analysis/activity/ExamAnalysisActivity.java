/*
 * Renders a section's analysis as one HTML string in a single TextView. onCreate either uses a
 * section passed as JSON, or loads one through ExamIntroActivity.loadSectionMetaData from the
 * part's brief at the given position. buildAnalysis turns the section and questionnaire into the
 * text, and newIntent and createIntent build the two kinds of intent.
 */
package com.solvilix.biz.exam.training.training.thiz.analysis.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.common.data.SectionMetaData;
import com.solvilix.biz.exam.training.sdk.Questionnaire;
import com.solvilix.biz.exam.training.training.thiz.activity.ExamIntroActivity;
import com.solvilix.utils.TextFormatter;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A section's analysis: its questionnaire's description, then each question with its right answer
 * and notes where the user's project holds them. Opened with the loaded section, or with the part
 * and the section's position, which it then loads.
 */
public class ExamAnalysisActivity extends BizActivity {

    private TextView contentText;

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_exam_training_activity_exam_analysis);
        contentText = (TextView) findViewById(R.id.exam_analysis_tv_content);
        PartMetaData part = Model.fromJson(getIntent().getStringExtra("key_part_metadata"), PartMetaData.class);
        SectionMetaData section = Model.fromJson(getIntent().getStringExtra("key_section_metadata"), SectionMetaData.class);
        // The title comes from the part whenever one is passed, on both paths.
        if (part != null) {
            setTitle(part.title);
        }
        // A passed section is shown at once, without any request, and the position is then
        // ignored.
        if (section != null) {
            showAnalysis(section);
            return;
        }
        int position = getIntent().getIntExtra("key_position", 0);
        // With no section and no usable part or position, the page stays empty and shows no
        // message.
        if (part == null || part.sectionBriefs == null || position >= part.sectionBriefs.size()) {
            return;
        }
        // The dialog is dismissed in both handlers; if the page is destroyed first, the binding
        // unsubscribes and neither handler runs.
        showProgressDialog();
        ExamIntroActivity.loadSectionMetaData(this, part.sectionBriefs.get(position).id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<SectionMetaData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<SectionMetaData>() {
                    @Override
                    public void onSuccess(SectionMetaData data) {
                        dismissProgressDialog();
                        showAnalysis(data);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        dismissProgressDialog();
                        showToast(e.getMessage());
                    }
                });
    }

    private void showAnalysis(SectionMetaData data) {
        contentText.setText(buildAnalysis(data));
    }

    /**
     * Static and free of views, so its result depends only on its argument; the assembled HTML
     * string is passed whole to TextFormatter.format.
     */
    static CharSequence buildAnalysis(SectionMetaData data) {
        StringBuilder html = new StringBuilder();
        if (data.section != null && data.section.name != null) {
            html.append("<b>").append(data.section.name).append("</b><br>");
        }
        Questionnaire questionnaire = data.questionnaire;
        // Without a questionnaire only the bold section name is shown, or nothing when that is
        // missing too.
        if (questionnaire == null) {
            return TextFormatter.format(html.toString());
        }
        if (questionnaire.description != null) {
            html.append(questionnaire.description).append("<br>");
        }
        // Indexes the user's answers by question id, so each question finds its own in one lookup;
        // with duplicate ids the last one wins.
        Map<String, Questionnaire.UserQuestion> answers = new HashMap<>();
        if (questionnaire.userProject != null && questionnaire.userProject.userQuestions != null) {
            for (Questionnaire.UserQuestion q : questionnaire.userProject.userQuestions) {
                answers.put(q.questionId, q);
            }
        }
        // Numbering runs on across the questionnaire's sections: sections of 3 and 2 questions are
        // numbered 1 to 5.
        int number = 1;
        if (questionnaire.sections != null) {
            for (Questionnaire.Section s : questionnaire.sections) {
                if (s.questions == null) {
                    continue;
                }
                for (Questionnaire.Question question : s.questions) {
                    html.append("<br>").append(number++).append(". ").append(question.content == null ? "" : question.content);
                    Questionnaire.UserQuestion answer = answers.get(question.id);
                    if (answer == null) {
                        // Questions with no user entry still show their number and content, but no
                        // answer line or notes.
                        continue;
                    }
                    if (answer.rightChoiceIds != null && question.choices != null) {
                        html.append("<br>答案: ");
                        for (int i = 0; i < question.choices.size(); i++) {
                            // Letters follow choice order: with choices c1, c2, c3 and right ids
                            // c1 and c3, the line ends in AC.
                            if (answer.rightChoiceIds.contains(question.choices.get(i).id)) {
                                html.append((char) ('A' + i));
                            }
                        }
                    }
                    // Each note goes on its own line, even when no answer line was written.
                    if (answer.notes != null) {
                        for (String note : answer.notes) {
                            html.append("<br>").append(note);
                        }
                    }
                }
            }
        }
        return TextFormatter.format(html.toString());
    }

    /**
     * For the path that needs no request: the section itself is sent as JSON along with the part.
     */
    public static Intent newIntent(Context context, PartMetaData partMetaData, SectionMetaData sectionMetaData) {
        Intent intent = new Intent(context, ExamAnalysisActivity.class);
        intent.putExtra("key_part_metadata", Model.toJson(partMetaData));
        intent.putExtra("key_section_metadata", Model.toJson(sectionMetaData));
        return intent;
    }

    /**
     * For the path that loads: only the part and the section's position are sent.
     */
    public static Intent createIntent(Context context, PartMetaData partMetaData, int position) {
        Intent intent = new Intent(context, ExamAnalysisActivity.class);
        intent.putExtra("key_part_metadata", Model.toJson(partMetaData));
        intent.putExtra("key_position", position);
        return intent;
    }
}
