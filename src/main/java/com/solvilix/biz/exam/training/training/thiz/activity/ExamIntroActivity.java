/*
 * Base of the four part intro pages. onCreate reads the part (from intent JSON) and the section
 * position, sets the title, lets the subclass lay out its entrance, then loads the section in the
 * background and hands it to showSection. loadSectionMetaData is the shared fetch, also used by
 * the analysis page, and newIntent picks the subclass from the part type.
 */
package com.solvilix.biz.exam.training.training.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.common.api.ExamApi;
import com.solvilix.biz.exam.training.common.api.QuestionnaireApi;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.common.data.SectionMetaData;
import com.solvilix.biz.exam.training.sdk.ExamConst;
import com.solvilix.biz.exam.training.sdk.Questionnaire;
import com.solvilix.biz.exam.training.sdk.Section;
import com.solvilix.biz.exam.training.training.composition.ExamIntroCompositionActivity;
import com.solvilix.biz.exam.training.training.listening.ExamIntroListeningActivity;
import com.solvilix.biz.exam.training.training.reading.ExamIntroReadingActivity;
import com.solvilix.biz.exam.training.training.translation.ExamIntroTranslationActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import com.solvilix.biz.common.error.ErrorReporter;

/**
 * An exam part's intro page (the part's entrance): the subclass of the part's type lays out its
 * entrance in the content area, then gets the part's section (at the given position) with the
 * questionnaire of its first article.
 */
public abstract class ExamIntroActivity extends BizActivity {

    protected FrameLayout contentLayout;
    protected PartMetaData partMetaData;
    /**
     * Null until the load succeeds, so subclass code that reads it before showSection must allow
     * for null.
     */
    protected SectionMetaData sectionMetaData;
    /** The section of the part this page is about. */
    protected int position;

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the content frame is looked up, and setupPart runs after
        // both so subclasses can add views to it.
        setContentView(R.layout.biz_exam_training_activity_exam_intro);
        contentLayout = (FrameLayout) findViewById(R.id.exam_intro_layout_content);
        partMetaData = Model.fromJson(getIntent().getStringExtra("key_part_metadata"), PartMetaData.class);
        // Defaults to 0 when absent; newIntent sets no position, so a page opened through it shows
        // the first section.
        position = getIntent().getIntExtra("key_position", 0);
        // When no part comes through, the page keeps its bare layout: no title, no entrance and no
        // load.
        if (partMetaData == null) {
            return;
        }
        setTitle(partMetaData.title);
        setupPart(partMetaData);
        loadSection();
    }

    /** Lays out the part's entrance in {@link #contentLayout}. */
    protected abstract void setupPart(PartMetaData part);

    /** Shows the loaded section; its questionnaire is null when the section has no article. */
    protected abstract void showSection(SectionMetaData sectionMetaData);

    private void loadSection() {
        // Without briefs, or with a position past the end, nothing is loaded and showSection is
        // never called.
        if (partMetaData.sectionBriefs == null || position >= partMetaData.sectionBriefs.size()) {
            return;
        }
        loadSectionMetaData(this, partMetaData.sectionBriefs.get(position).id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<SectionMetaData>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<SectionMetaData>() {
                    @Override
                    public void onSuccess(SectionMetaData data) {
                        sectionMetaData = data;
                        showSection(data);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        // A failure is only reported; the page keeps its entrance with no section.
                        ErrorReporter.report(e);
                    }
                });
    }

    /** The section with the questionnaire of its first article (none when it has no article). */
    public static Observable<SectionMetaData> loadSectionMetaData(final Context context, String sectionId) {
        return ExamApi.getInstance(context).fetchSection(sectionId)
                .flatMap(new Func1<Section, Observable<SectionMetaData>>() {
                    @Override
                    public Observable<SectionMetaData> call(Section section) {
                        // A section without articles needs no second request: it is emitted at
                        // once with a null questionnaire.
                        if (section.sectionArticles == null || section.sectionArticles.isEmpty()) {
                            return Observable.just(new SectionMetaData(null, section));
                        }
                        // Only the first article's projectId is fetched. zip pairs that one
                        // questionnaire with the section, and a failed questionnaire request fails
                        // the whole result.
                        return Observable.zip(QuestionnaireApi.getInstance(context)
                                        .fetchQuestionnaire(section.sectionArticles.get(0).projectId),
                                Observable.just(section), new Func2<Questionnaire, Section, SectionMetaData>() {
                                    @Override
                                    public SectionMetaData call(Questionnaire questionnaire, Section section) {
                                        return new SectionMetaData(questionnaire, section);
                                    }
                                });
                    }
                });
    }

    protected void showLoading() {
        showProgressDialog();
    }

    protected void hideLoading() {
        dismissProgressDialog();
    }

    /** The intro page of the part's type (listening, reading, writing, translation). */
    public static Intent newIntent(Context context, PartMetaData partMetaData) {
        Class<?> page;
        // Listening, composition and translation get their own pages; any other type, unknown ones
        // included, falls to the reading page.
        switch (partMetaData.partType) {
            case ExamConst.EXAM_PART_TYPE_LISTENING:
                page = ExamIntroListeningActivity.class;
                break;
            case ExamConst.EXAM_PART_TYPE_COMPOSITION:
                page = ExamIntroCompositionActivity.class;
                break;
            case ExamConst.EXAM_PART_TYPE_TRANSLATION:
                page = ExamIntroTranslationActivity.class;
                break;
            default:
                page = ExamIntroReadingActivity.class;
                break;
        }
        Intent intent = new Intent(context, page);
        // The part travels as JSON and is parsed back in onCreate under the same key.
        intent.putExtra("key_part_metadata", Model.toJson(partMetaData));
        return intent;
    }
}
