/*
 * Rebuilds a WritingSection from the JSON string in its intent and renders the directions, step,
 * knowledge and tip components into views already in the activity's layout. The done button closes
 * the screen. createIntent is the way in, because it writes both extras this screen reads.
 */
package com.solvilix.biz.homework.writing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.solvilix.base.http.Model
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.homework.R
import com.solvilix.biz.homework.common.api.model.WritingSection
import com.solvilix.biz.homework.common.api.model.WritingStep
import com.solvilix.biz.homework.components.directions.DirectionsComponent
import com.solvilix.biz.homework.components.popuptip.PopupTipComponent
import com.solvilix.biz.homework.writing.components.knowledge.KnowledgeComponent
import com.solvilix.biz.homework.writing.components.step.StepComponent
import com.solvilix.biz.homework.writing.mapper.WritingStepMapper

/**
 * The last step of a writing homework (the second step opens it): what to write, the step and what
 * it teaches, and the box the composition is written in.
 */
class WritingStepThirdActivity : BizActivity() {

    companion object {
        private const val KEY_DATA_TITLE = "key_data_title"
        private const val KEY_DATA_SECTION = "key_data_writing_section"

        fun createIntent(context: Context, title: String, writingSection: WritingSection): Intent =
            Intent(context, WritingStepThirdActivity::class.java)
                .putExtra(KEY_DATA_TITLE, title)
                .putExtra(KEY_DATA_SECTION, Model.toJson(writingSection))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_homework_activity_writing_step_third)
        title = intent.getStringExtra(KEY_DATA_TITLE)
        val section = Model.fromJson(intent.getStringExtra(KEY_DATA_SECTION), WritingSection::class.java)
        val root = findViewById<android.view.ViewGroup>(R.id.step_third_layout_view_root)!!
        // append is false, so each component takes its include from root instead of adding a view;
        // if the layout lacked an include, componentView would inflate one and append it.
        DirectionsComponent(this, root, false).render(WritingStepMapper.toDirectionsViewModel(section))
        // The step, knowledge and tip components all read the THIRD step's part of the section.
        StepComponent(this, root, false).render(WritingStepMapper.toStepViewModel(section, this, WritingStep.THIRD))
        KnowledgeComponent(this, root, false).render(WritingStepMapper.toKnowledgeViewModel(section, this, WritingStep.THIRD))
        PopupTipComponent(this, root, false).render(WritingStepMapper.toPopupTipViewModel(section, WritingStep.THIRD))
        // Done only finishes the activity and sets no result.
        findViewById<View>(R.id.step_third_btn_done)!!.setOnClickListener { finish() }
    }
}
