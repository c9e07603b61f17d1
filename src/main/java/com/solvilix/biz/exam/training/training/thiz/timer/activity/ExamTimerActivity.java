/*
 * Hosts the timing screen: the launch intent carries a part as JSON, plus either a section as JSON
 * or an index into the part's section briefs. The part's type picks the timer presenter that
 * drives the page. The activity then hands that presenter its layout, both metadata objects and
 * every lifecycle event.
 */
package com.solvilix.biz.exam.training.training.thiz.timer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.common.data.SectionMetaData;
import com.solvilix.biz.exam.training.training.thiz.timer.presenter.ExamTimerPresenter;
import com.solvilix.biz.exam.training.training.thiz.timer.presenter.DefaultTimerPresenter;
import com.solvilix.biz.exam.training.training.thiz.timer.presenter.PositionTimerPresenter;
import com.solvilix.biz.exam.training.training.thiz.timer.presenter.SectionTimerPresenter;

/**
 * 计时页
 */

public class ExamTimerActivity extends BizActivity {
    private PartMetaData partMeta;
    private SectionMetaData sectionMeta;
    private ExamTimerPresenter examTimerPresenter;


    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are decoded back into metadata objects; an intent from newIntentWithPosition
        // carries no section_meta_data extra.
        partMeta = Model.fromJson(getIntent().getStringExtra("part_meta_data"), PartMetaData.class);
        sectionMeta = Model.fromJson(getIntent().getStringExtra("section_meta_data"), SectionMetaData.class);
        if (null != partMeta) {
            setTitle(partMeta.title);
            // Type 1 picks one section brief by index for PositionTimerPresenter, and type 2 uses
            // SectionTimerPresenter. Types 3, 4 and any other value get DefaultTimerPresenter.
            switch (partMeta.partType) {
                case 1:
                    // The index defaults to 0 without a part_position extra. When briefs exist,
                    // the title becomes the part title followed by that brief's name.
                    int position = getIntent().getIntExtra("part_position", 0);
                    if (!partMeta.sectionBriefs.isEmpty()) {
                        setTitle(partMeta.title + partMeta.sectionBriefs.get(position).name);
                    }
                    examTimerPresenter = new PositionTimerPresenter(position);
                    break;
                case 2:
                    examTimerPresenter = new SectionTimerPresenter();
                    break;
                case 3:
                case 4:
                    examTimerPresenter = new DefaultTimerPresenter();
                    break;
                default:
                    examTimerPresenter = new DefaultTimerPresenter();
                    break;

            }
        }
        // The presenter supplies the layout, so it has to be chosen before setContentView; init
        // runs only after the view is set.
        setContentView(examTimerPresenter.getView());
        examTimerPresenter.init(this, partMeta, sectionMeta);
    }

    /**
     * Each lifecycle callback runs the superclass step first and then forwards to the presenter
     * method of the same name, so the presenter follows the system's lifecycle order.
     */
    @Override
    protected void onStart() {
        super.onStart();
        examTimerPresenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        examTimerPresenter.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        examTimerPresenter.stop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        examTimerPresenter.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        examTimerPresenter.destroy();
    }

    /**
     * Serializes both objects into the part_meta_data and section_meta_data extras that onCreate
     * reads back.
     */
    public static Intent newIntentWithSection(Context context, PartMetaData partMeta, SectionMetaData sectionMeta) {
        Intent intent = new Intent(context, ExamTimerActivity.class);
        String partJson = Model.toJson(partMeta);
        String sectionJson = Model.toJson(sectionMeta);
        intent.putExtra("part_meta_data", partJson);
        intent.putExtra("section_meta_data", sectionJson);
        return intent;
    }

    /**
     * Sends the part and an index only; onCreate reads that index only for part type 1.
     */
    public static Intent newIntentWithPosition(Context context, PartMetaData partMeta, int position) {
        Intent intent = new Intent(context, ExamTimerActivity.class);
        intent.putExtra("part_meta_data", Model.toJson(partMeta));
        intent.putExtra("part_position", position);
        return intent;
    }
}
