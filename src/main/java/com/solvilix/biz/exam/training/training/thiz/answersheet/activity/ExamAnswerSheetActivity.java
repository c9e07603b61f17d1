/*
 * Exam answer sheet that carries part and section metadata between screens as JSON intent extras.
 * createIntent serialises both objects under fixed keys. createPresenter parses them back, sets
 * the title from the part type and builds an ExamAnswerSheetPresenter with them.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.activity;

import android.content.Context;
import android.content.Intent;

import com.solvilix.base.http.Model;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.common.data.SectionMetaData;
import com.solvilix.biz.exam.training.training.thiz.answersheet.presenter.AnswerSheetBasePresenter;
import com.solvilix.biz.exam.training.training.thiz.answersheet.presenter.ExamAnswerSheetPresenter;

public class ExamAnswerSheetActivity extends AnswerSheetActivity {

    private PartMetaData partMetaData;

    @Override
    protected AnswerSheetBasePresenter createPresenter() {
        // These keys must match the ones createIntent writes; the part metadata must be present
        // because its partType is read right away.
        partMetaData = Model.fromJson(getIntent().getStringExtra("key_part_metadata"), PartMetaData.class);
        SectionMetaData sectionMetaData = Model.fromJson(getIntent().getStringExtra("key_section_metadata"), SectionMetaData.class);
        updateTitle(partMetaData.partType);
        return new ExamAnswerSheetPresenter(partMetaData, sectionMetaData);
    }

    /**
     * Callers should start this screen through this method so both extras are present for
     * createPresenter.
     */
    public static Intent createIntent(Context context, PartMetaData partMetaData, SectionMetaData sectionMetaData) {
        Intent intent = new Intent(context, ExamAnswerSheetActivity.class);
        intent.putExtra("key_part_metadata", Model.toJson(partMetaData));
        intent.putExtra("key_section_metadata", Model.toJson(sectionMetaData));
        return intent;
    }
}
