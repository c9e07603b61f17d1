/*
 * Loads one exam and its parts, lists each part with its progress, and opens the right follow-up
 * screen when a part is tapped. loadExam zips two ExamApi requests into one pair, then fills the
 * part rows and the suggestion text from it. A row tap goes one of two ways. A finished part that
 * is neither reading nor listening goes through loadPartAnalysis to the analysis screen. Any other
 * part goes through openPart to the intro screen or to a web page. Both paths write the shared
 * partMetaData field before starting the next activity. The screen reloads when ExamUpdateEvent or
 * ExamGradedEvent arrives on the event bus.
 */
package com.solvilix.biz.exam.training.training.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import screen.ScreenUtils;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.error.ErrorReporter;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.common.event.ExamGradedEvent;
import com.solvilix.biz.exam.training.common.event.ExamUpdateEvent;
import com.solvilix.biz.exam.training.common.api.ExamApi;
import com.solvilix.biz.exam.training.common.api.QuestionnaireApi;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.common.data.SectionMetaData;
import com.solvilix.biz.exam.training.sdk.Exam;
import com.solvilix.biz.exam.training.sdk.ExamPart;
import com.solvilix.biz.exam.training.sdk.Questionnaire;
import com.solvilix.biz.exam.training.sdk.Section;
import com.solvilix.biz.exam.training.sdk.SectionBrief;
import com.solvilix.biz.exam.training.training.thiz.analysis.activity.ExamAnalysisActivity;
import com.solvilix.biz.exam.training.training.thiz.analysis.activity.ExamAnalysisWebViewListener;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 考试页面
 */

public class ExamEntranceActivity extends BizActivity {

    /**
     * Holds one inflated row per exam part; showParts empties it and rebuilds it on every load.
     */
    private LinearLayout partsLayout;
    /**
     * The top and bottom advice views hold the same suggestion text, and showAdvice makes at most
     * one of them visible.
     */
    private FrameLayout adviceTopLayout;
    private TextView adviceTopText;
    private TextView adviceBottomText;
    /**
     * Taken from the "key_exam_id" extra in onCreate and reused for every reload and request.
     */
    private String examId;
    private IndicatorWrapper indicatorWrapper;

    /**
     * Written by both openPart and loadPartAnalysis with the part just tapped, then passed on to
     * the activity they start, so it always reflects the most recent tap.
     */
    private PartMetaData partMetaData;

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_exam_training_activity_exam_detail);
        examId = getIntent().getStringExtra("key_exam_id");
        indicatorWrapper = (IndicatorWrapper) findViewById(R.id.indicator_wrapper);
        // The retry on the failure indicator repeats the same loadExam call with the stored exam
        // id.
        indicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
            @Override
            public void onHandleFailure() {
                loadExam(examId);
            }
        });

        partsLayout = (LinearLayout) findViewById(R.id.exam_assistant_layout_exam_parts);
        adviceTopLayout = (FrameLayout) findViewById(R.id.exam_assistant_layout_advice_top);
        adviceTopText = (TextView) findViewById(R.id.exam_assistant_tv_advices_top);
        adviceBottomText = (TextView) findViewById(R.id.exam_assistant_tv_advices_bottom);

        loadExam(examId);
        // The activity registers after the first load starts and unregisters in onDestroy, so the
        // onEventMainThread handlers below only run while it exists.
        EventBusHelper.register(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    private void loadExam(String examId) {
        showLoading();

        // zip emits only once both the parts list and the exam have arrived, combining them into
        // one Pair so that the rows and the title are rendered together.
        Observable.zip(ExamApi.getInstance(this).fetchExamParts(examId), ExamApi.getInstance(this).fetchExam(examId), new Func2<List<ExamPart>, Exam, Pair<List<ExamPart>, Exam>>() {
            @Override
            public Pair<List<ExamPart>, Exam> call(List<ExamPart> examParts, Exam exam) {
                return new Pair<>(examParts, exam);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Pair<List<ExamPart>, Exam>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<Pair<List<ExamPart>, Exam>>() {
                    @Override
                    public void onFailure(RespException error) {
                        showError();
                    }

                    @Override
                    public void onSuccess(Pair<List<ExamPart>, Exam> result) {
                        handleResult(result);
                    }

                    // The loading indicator is hidden before the null check, so an empty result
                    // still clears the spinner.
                    public void handleResult(Pair<List<ExamPart>, Exam> result) {
                        hideLoading();
                        if (result == null) {
                            return;
                        }
                        // The title is set only when an exam object came back; the suggestions on
                        // the next line are read from that same object.
                        if (result.second != null) {
                            setTitle(result.second.name);
                        }
                        // The parts list and the built suggestion text go together to showParts,
                        // which decides which advice view shows the text.
                        showParts(result.first, buildSuggestionText(result.second.suggestions));
                    }
                });
    }

    /**
     * Joins each suggestion into one styled text: the title, a newline, the content, then a blank
     * line between entries or a single newline after the last. For titles "A" and "B" with
     * contents "x" and "y", the result is "A\nx\n\nB\ny\n", with "A" and "B" bold at 16dp.
     */
    private SpannableStringBuilder buildSuggestionText(List<Exam.Suggestion> suggestions) {

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < suggestions.size(); i++) {
            Exam.Suggestion suggestion = suggestions.get(i);
            // The tail is chosen by list position, not by what was appended, so if the last entry
            // is skipped for blank content, the one before it still ends with "\n\n".
            String tail = i < suggestions.size() - 1 ? "\n\n" : "\n";

            // A null title becomes an empty string, so such an entry starts with its newline and
            // gets no styling.
            SpannableString string = new SpannableString((suggestion.title == null ? "" : suggestion.title) + "\n" + suggestion.content + tail);
            if (suggestion.title != null) {
                // Both spans cover only the title characters, from 0 to the title's length,
                // leaving the content at the view's own size and weight.
                string.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(this, 16f)), 0, suggestion.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                string.setSpan(new StyleSpan(Typeface.BOLD), 0, suggestion.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Entries whose content is null, empty or whitespace are dropped entirely, title
            // included.
            if (StringUtils.isNotBlank(suggestion.content)) {
                stringBuilder.append(string);
            }

        }
        return stringBuilder;
    }

    /**
     * Builds one row per part and counts how many parts are fully done, which decides where the
     * advice goes; a null list leaves the existing rows and advice untouched.
     */
    private void showParts(List<ExamPart> parts, SpannableStringBuilder suggestion) {
        if (parts == null) {
            return;
        }

        partsLayout.removeAllViews();
        int processedParts = 0;
        // Becomes true only when every part has progress exactly 1; an empty list also sets it,
        // since 0 >= 0.
        boolean allReportPrepared = false;
        for (final ExamPart part : parts) {
            View parentView = LayoutInflater.from(this).inflate(R.layout.biz_exam_training_item_exam_parts, partsLayout, false);
            TextView title = (TextView) parentView.findViewById(R.id.biz_exam_part_tv_name);
            TextView status = (TextView) parentView.findViewById(R.id.biz_exam_part_tv_status);
            TextView intro = (TextView) parentView.findViewById(R.id.biz_exam_part_tv_intro);
            ImageView icon = (ImageView) parentView.findViewById(R.id.biz_exam_part_iv_icon);
            ImageView statusDone = (ImageView) parentView.findViewById(R.id.biz_exam_part_iv_status);
            ProgressBar progressBar = (ProgressBar) parentView.findViewById(R.id.biz_exam_part_progress);

            title.getPaint().setFakeBoldText(true);
            status.getPaint().setFakeBoldText(true);
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a finished part that is neither reading nor listening goes straight to
                    // analysis; reading, listening and unfinished parts all go through openPart.
                    if (!part.isTypeReading() && !part.isTypeListening() && !(part.progress < 1f)) {
                        loadPartAnalysis(part);
                    } else {
                        openPart(part);
                    }
                }
            });

            // Part types 1 to 4 map to listening, reading, writing and translation; any other
            // value leaves the icon and intro as the layout defines them.
            switch (part.partType) {
                case 1:
                    icon.setImageResource(R.drawable.biz_exam_training_icon_part_listening);
                    intro.setText("Listening Comprehension");
                    break;
                case 2:
                    icon.setImageResource(R.drawable.biz_exam_training_icon_part_reading);
                    intro.setText("Reading Comprehension");
                    break;
                case 3:
                    icon.setImageResource(R.drawable.biz_exam_training_icon_part_writing);
                    intro.setText("Writing");
                    break;
                case 4:
                    icon.setImageResource(R.drawable.biz_exam_training_icon_part_translation);
                    intro.setText("Translation");
                    break;
                default:
                    break;
            }

            title.setText(part.name);
            // Progress 0 hides both status views, exactly 1 shows the done mark with "试卷解析", and
            // any other value shows only the "继续" label.
            if (part.progress == 0f) {
                statusDone.setVisibility(View.GONE);
                status.setVisibility(View.GONE);
            } else if (part.progress == 1f) {
                statusDone.setVisibility(View.VISIBLE);
                status.setVisibility(View.VISIBLE);
                status.setText("试卷解析");
                // Only rows with progress exactly 1 are counted toward allReportPrepared.
                processedParts++;
            } else {
                statusDone.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setText("继续");
            }

            // Progress is a 0 to 1 fraction scaled to percent and truncated, so 0.357 shows as 35.
            progressBar.setProgress((int) (part.progress * 100));

            partsLayout.addView(parentView);
        }
        // processedParts can reach parts.size() only when each row took the progress == 1 branch.
        if (processedParts >= parts.size()) {
            allReportPrepared = true;
        }

        showAdvice(allReportPrepared, suggestion);
    }

    /**
     * Text that is blank after toString hides both advice views; otherwise showTop puts it in the
     * top box when all parts are done and in the bottom text when they are not.
     */
    private void showAdvice(boolean showTop, SpannableStringBuilder spannableString) {
        if (StringUtils.isBlank(spannableString.toString())) {
            adviceTopLayout.setVisibility(View.GONE);
            adviceBottomText.setVisibility(View.GONE);

        } else if (showTop) {
            adviceTopLayout.setVisibility(View.VISIBLE);
            adviceBottomText.setVisibility(View.GONE);
            adviceTopText.setText(spannableString);

        } else {
            adviceTopLayout.setVisibility(View.GONE);
            adviceBottomText.setVisibility(View.VISIBLE);
            adviceBottomText.setText(spannableString);

        }
    }

    /**
     * Chains three requests: the part's section briefs, then the first brief's section, then that
     * section's questionnaire. The resulting SectionMetaData is handed to the analysis screen
     * together with partMetaData.
     */
    private void loadPartAnalysis(final ExamPart part) {
        showProgressDialog();
        ExamApi.getInstance(this).fetchSectionBriefs(examId, part.id).flatMap(new Func1<List<SectionBrief>, Observable<Section>>() {
            @Override
            public Observable<Section> call(List<SectionBrief> sectionBriefs) {
                // partMetaData is assigned inside the chain, before the section request, so it is
                // already set when handleMeta later reads it on the main thread.
                partMetaData = PartMetaData.convertData(examId, part, sectionBriefs);
                // Only the first brief's section is fetched, so this step expects the brief list
                // to hold at least one entry.
                return ExamApi.getInstance(ExamEntranceActivity.this).fetchSection(sectionBriefs.get(0).id);
            }
        }).flatMap(new Func1<Section, Observable<SectionMetaData>>() {
            @Override
            public Observable<SectionMetaData> call(Section section) {
                // A missing section, or one with no articles, still emits a null SectionMetaData
                // rather than an error, so the analysis screen opens with null section data.
                if (section == null || section.sectionArticles == null || section.sectionArticles.isEmpty()) {
                    return Observable.just((SectionMetaData)null);
                }
                // The questionnaire is looked up through the first article's projectId and paired
                // with the already-loaded section by zipping it with Observable.just(section).
                return Observable.zip(QuestionnaireApi.getInstance(ExamEntranceActivity.this).fetchQuestionnaire(section.sectionArticles.get(0).projectId),
                        Observable.just(section), new Func2<Questionnaire, Section, SectionMetaData>() {
                            @Override
                            public SectionMetaData call(Questionnaire questionnaire, Section section) {
                                return new SectionMetaData(questionnaire, section);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<SectionMetaData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<SectionMetaData>() {
                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        // Failure closes the progress dialog and reports the error without leaving
                        // the screen or showing the failure indicator.
                        ErrorReporter.report(error);
                    }

                    @Override
                    public void onSuccess(SectionMetaData result) {
                        handleMeta(result);
                    }

                    public void handleMeta(SectionMetaData metaData) {
                        dismissProgressDialog();
                        startActivity(ExamAnalysisActivity.newIntent(ExamEntranceActivity.this, partMetaData, metaData));
                    }
                });
    }

    /**
     * Fetches the part's section briefs and, from the result, opens either the intro screen for an
     * unfinished part or a web analysis page for a finished one.
     */
    private void openPart(final ExamPart part) {

        showProgressDialog();
        ExamApi.getInstance(this).fetchSectionBriefs(examId, part.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<SectionBrief>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<List<SectionBrief>>() {
                    @Override
                    public void onFailure(RespException error) {
                        dismissProgressDialog();
                        ErrorReporter.report(error);
                    }

                    @Override
                    public void onSuccess(List<SectionBrief> result) {
                        handleSections(result);
                    }

                    public void handleSections(List<SectionBrief> sections) {
                        dismissProgressDialog();
                        // The shared field is rebuilt from the latest brief list before either
                        // destination reads it.
                        partMetaData = PartMetaData.convertData(examId, part, sections);
                        // Progress below 1 opens the intro screen; a finished part reaches the web
                        // page only if it is reading or listening, since the row click sends other
                        // finished parts to loadPartAnalysis.
                        if (part.progress < 1f) {
                            startActivity(ExamIntroActivity.newIntent(ExamEntranceActivity.this, partMetaData));
                            return;
                        }

                        // The page address is built from the exam id, part id and numeric part
                        // type. The same metadata also goes along as JSON under
                        // "key_part_metadata" for ExamAnalysisWebViewListener.
                        Intent intent = new WebPageIntentBuilder(ExamEntranceActivity.this).setUrl(String.format(Locale.US, "https://www.vocab-app.example/web/assistant/exams/%s/examParts/%s/part-page?part_type=%d", partMetaData.examId, partMetaData.partId, partMetaData.partType))
                                .setLayout(R.layout.biz_exam_training_activity_reading_analysis)
                                .setHandler(ExamAnalysisWebViewListener.class)
                                .putExtra("key_part_metadata", Model.toJson(partMetaData))
                                .build();
                        startActivity(intent);
                    }
                });
    }

    /**
     * These three helpers do nothing if the indicator view was not found.
     */
    private void showLoading() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showIndicator();
        }
    }

    private void hideLoading() {
        if (indicatorWrapper != null) {
            indicatorWrapper.hideIndicator();
        }
    }

    private void showError() {
        if (indicatorWrapper != null) {
            indicatorWrapper.showFailure();
        }
    }

    /**
     * Any exam update triggers a full reload of parts and suggestions for the same exam id.
     */
    public void onEventMainThread(ExamUpdateEvent event) {
        loadExam(examId);
    }

    /**
     * ExamGradeActivity posts this event after a score is saved, so the part rows here refresh to
     * the new progress.
     */
    public void onEventMainThread(ExamGradedEvent event) {
        loadExam(examId);
    }

    public static Intent createIntent(Context context, String examId) {
        Intent intent = new Intent(context, ExamEntranceActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, an instance already in the task is brought forward and
        // the activities above it are finished, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_exam_id", examId);
        return intent;
    }

}
