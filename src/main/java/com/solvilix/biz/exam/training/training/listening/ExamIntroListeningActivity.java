/*
 * Builds the listening part's intro page. setupPart fills an entrance view with a label giving the
 * section count and one row per section brief, each with an icon chosen by index and a done mark.
 * Tapping an unfinished section opens the timer at that section's index. Tapping a finished one
 * fetches the section and, when it has articles, marks the part done and opens its analysis as a
 * web page. showSection is empty, so all content comes from the part's briefs.
 */
package com.solvilix.biz.exam.training.training.listening;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.error.ErrorReporter;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.common.api.ExamApi;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.common.data.SectionMetaData;
import com.solvilix.biz.exam.training.sdk.Section;
import com.solvilix.biz.exam.training.sdk.SectionBrief;
import com.solvilix.biz.exam.training.training.thiz.activity.ExamIntroActivity;
import com.solvilix.biz.exam.training.training.thiz.analysis.activity.ExamAnalysisWebViewListener;
import com.solvilix.biz.exam.training.training.thiz.timer.activity.ExamTimerActivity;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Locale;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 听力部分 导读页
 *
 */
public class ExamIntroListeningActivity extends ExamIntroActivity {

    private View entranceView;

    private TextView labelView;
    private LinearLayout sectionsLayout;

    /**
     * Icons are picked by section index: the first brief gets the first drawable, and so on.
     */
    private int[] sectionIcons = {
            R.drawable.biz_exam_training_icon_section_a,
            R.drawable.biz_exam_training_icon_section_b,
            R.drawable.biz_exam_training_icon_section_c
    };

    @Override
    protected void setupPart(PartMetaData part) {
        entranceView = LayoutInflater.from(this).inflate(R.layout.biz_exam_training_layout_listening_entrance, contentLayout, false);

        labelView = (TextView) entranceView.findViewById(R.id.listening_entrance_tv_part_listening_label);
        sectionsLayout = (LinearLayout) entranceView.findViewById(R.id.listening_entrance_layout_part_listening_sections);

        // With no briefs, the entrance view is still added, but the label keeps its layout text
        // and the section list stays as inflated.
        if (part.sectionBriefs != null && !part.sectionBriefs.isEmpty()) {
            labelView.setText(String.format(Locale.US, "听力部分包括%s个Section", part.sectionBriefs.size()));
            // Cleared before rows are added, so a repeated setupPart does not duplicate them.
            sectionsLayout.removeAllViews();
            for (int i = 0; i < part.sectionBriefs.size(); i++) {
                final SectionBrief sectionBrief = part.sectionBriefs.get(i);

                final View itemView = LayoutInflater.from(this).inflate(R.layout.biz_exam_training_item_listening_section, sectionsLayout, false);
                ImageView iconView = (ImageView) itemView.findViewById(R.id.listening_entrance_iv_listening_item_icon);
                ImageView checkView = (ImageView) itemView.findViewById(R.id.listening_section_iv_done);
                TextView labelView = (TextView) itemView.findViewById(R.id.listening_entrance_tv_listening_item_label);
                labelView.setText(sectionBrief.name);
                checkView.setVisibility(sectionBrief.done ? View.VISIBLE : View.GONE);
                iconView.setImageResource(sectionIcons[i]);
                // The index is stored as a tag and read back in the click listener to pick the
                // timer's starting section.
                itemView.setTag(i);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The brief captured for this row decides the action: a finished section
                        // goes to its analysis, and any other section starts timing at this row's
                        // index.
                        if (sectionBrief.done) {
                            loadSection(sectionBrief.id);
                        } else {
                            startActivity(ExamTimerActivity.newIntentWithPosition(ExamIntroListeningActivity.this, partMetaData, (Integer) itemView.getTag()));
                        }
                    }
                });
                sectionsLayout.addView(itemView);
            }
        }

        contentLayout.removeAllViews();
        contentLayout.addView(entranceView);
    }

    @Override
    protected void showSection(SectionMetaData sectionMetaData) {

    }

    /**
     * Shows loading, fetches the section by id on the io scheduler, handles the result on the main
     * thread and drops the subscription on destroy; both outcomes hide the loading state.
     */
    private void loadSection(String id) {
        showLoading();

        ExamApi.getInstance(this)
                .fetchSection(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<Section>() {
                    @Override
                    public void onSuccess(Section section) {
                        handleSection(section);
                    }

                    public void handleSection(Section section) {
                        hideLoading();
                        // A section without articles returns after hiding loading, so no page
                        // opens.
                        if (section.sectionArticles == null || section.sectionArticles.isEmpty()) {
                            return;
                        }

                        //标记已经听力完成
                        partMetaData.isDone = true;
                        // The page URL is built from examId, partId and partType. The whole
                        // partMetaData, already marked done above, travels as JSON under
                        // key_part_metadata, alongside the ExamAnalysisWebViewListener handler
                        // class.
                        Intent intent = new WebPageIntentBuilder(ExamIntroListeningActivity.this)
                                .setUrl(String.format(Locale.US, "https://www.learning.example/web/assistant/exams/%s/examParts/%s/part-page?part_type=%d", partMetaData.examId, partMetaData.partId, partMetaData.partType))
                                .setLayout(R.layout.biz_exam_training_activity_reading_analysis)
                                .setHandler(ExamAnalysisWebViewListener.class)
                                .putExtra("key_part_metadata", Model.toJson(partMetaData))
                                .build();

                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        hideLoading();
                        // Failures are only reported; the loading state is cleared and the page
                        // stays as it was.
                        ErrorReporter.report(e);
                    }
                });
    }

}
