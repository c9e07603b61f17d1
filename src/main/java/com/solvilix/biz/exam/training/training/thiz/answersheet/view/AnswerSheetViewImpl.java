/*
 * Draws the answer sheet: a vertical list of sections, each a row of answer cells, with a grid of
 * answer keys below it. Cell taps and key taps go to the presenter, which calls back into
 * setSections, showKeyboard, updateAnswer and updateSelection to change the display. The adapter's
 * SectionItem list is the shared state. updateAnswer writes answers into it, moves the current
 * marker and scrolls once a section is full. The view also shows the submit confirmation, opens
 * the analysis page for a part and controls the submit menu item, which stays hidden after
 * inflateMenu until showSubmitItem is called.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.base.http.Model;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.common.dialog.ConfirmDialog;
import com.solvilix.biz.exam.training.common.cview.AnswerSectionView;
import com.solvilix.biz.exam.training.common.data.PartMetaData;
import com.solvilix.biz.exam.training.training.thiz.analysis.activity.ExamAnalysisWebViewListener;
import com.solvilix.biz.exam.training.training.thiz.answersheet.adapter.KeyboardAdapter;
import com.solvilix.biz.exam.training.training.thiz.answersheet.adapter.SectionAdapter;
import com.solvilix.biz.exam.training.training.thiz.answersheet.adapter.SectionListener;
import com.solvilix.biz.exam.training.training.thiz.answersheet.presenter.AnswerSheetPresenter;
import com.solvilix.biz.web.WebPageIntentBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnswerSheetViewImpl
        extends SBMvpView<AnswerSheetPresenter>
        implements AnswerSheetView {

    private TextView introView;
    private TextView errorHintView;
    private RecyclerView container;
    private LinearLayoutManager layoutManager;
    private SectionAdapter sectionAdapter;
    private View bottomShadow;
    private RecyclerView keyBoardView;
    private KeyboardAdapter keyBoardAdapter;

    /**
     * Null until the activity inflates its menu; until then showSubmitItem does nothing.
     */
    private MenuItem submitItem;

    public AnswerSheetViewImpl(Activity activity) {
        super(activity);

        introView = (TextView) activity.findViewById(R.id.answer_sheet_intro);
        errorHintView = (TextView) activity.findViewById(R.id.answer_sheet_error_hint);
        container = (RecyclerView) activity.findViewById(R.id.answer_sheet_container);
        layoutManager = new LinearLayoutManager(getActivity());
        container.setLayoutManager(layoutManager);
        sectionAdapter = new SectionAdapter(getActivity());
        // Section taps are ignored and only cell taps reach the presenter; both listeners skip the
        // call when no presenter is attached.
        sectionAdapter.setListener(new SectionListener() {
            @Override
            public void onSectionSelected(int position) {
            }

            @Override
            public void onCellSelected(int sectionPos, int cellPos) {
                if (getPresenter() != null) {
                    getPresenter().selectCell(sectionPos, cellPos);
                }
            }
        });
        container.setAdapter(sectionAdapter);

        bottomShadow = activity.findViewById(R.id.answer_sheet_bottom_shadow);
        keyBoardView = (RecyclerView) activity.findViewById(R.id.answer_sheet_key_board);
        // Keeps the key grid out of nested scrolling with its parent.
        keyBoardView.setNestedScrollingEnabled(false);
        keyBoardAdapter = new KeyboardAdapter(getActivity());
        keyBoardAdapter.setOnKeyClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Null items are ignored; the presenter gets both the key's position and its text.
                String key = keyBoardAdapter.getItem(position);
                if (key != null && getPresenter() != null) {
                    getPresenter().inputKey(position, key);
                }
            }
        });
        // Starts with 4 columns; showKeyboard later resets the span count to fit the keys.
        keyBoardView.setLayoutManager(new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false));
        keyBoardView.setAdapter(keyBoardAdapter);
    }

    @Override
    protected int getStateViewId() {
        return R.id.answer_sheet_indicator_wrapper;
    }

    /**
     * Copies each cell's label and text into adapter items and marks the first section current so
     * the sheet opens on it; an empty list leaves no section current.
     */
    @Override
    public void setSections(List<SectionData> sections) {
        List<SectionAdapter.SectionItem> items = new ArrayList<>();
        for (SectionData s : sections) {
            SectionAdapter.SectionItem item = new SectionAdapter.SectionItem();
            List<AnswerSectionView.CellContent> contents = new ArrayList<>();
            for (CellData c : s.cells) {
                contents.add(new AnswerSectionView.CellContent(c.label, c.text));
            }
            item.cells = contents;
            item.title = s.title;
            items.add(item);
        }
        if (!items.isEmpty()) {
            items.get(0).current = true;
        }
        sectionAdapter.setSections(items);
    }

    @Override
    public void showKeyboard(final List<String> keys) {
        if (keyBoardView.getVisibility() != View.VISIBLE) {
            keyBoardView.setVisibility(View.VISIBLE);
            bottomShadow.setVisibility(View.VISIBLE);
        }
        // Up to four keys fit in one row, and five or more split into two rows; for example, 7
        // keys give ceil(3.5) = 4 columns, so rows of 4 and 3.
        int columnCount = keys.size();
        // 按键较多时分两行显示
        if (columnCount >= 5) {
            columnCount = (int) Math.ceil(keys.size() / 2f);
        }
        RecyclerView.LayoutManager mgr = keyBoardView.getLayoutManager();
        if (mgr instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) mgr;
            if (layoutManager.getSpanCount() != columnCount) {
                layoutManager.setSpanCount(columnCount);
            }
        }
        keyBoardAdapter.setItems(keys);
        // The layout request is posted so it runs later on the UI thread, laying out the grid
        // again with the new span count and items.
        final RecyclerView.LayoutManager current = mgr;
        keyBoardView.post(new Runnable() {
            @Override
            public void run() {
                current.requestLayout();
            }
        });
    }

    /**
     * Positions outside the section list or its cells are ignored. The current marker is updated
     * before the answer is written, so updateSectionStates treats cellPos as already filled.
     */
    @Override
    public void updateAnswer(int sectionPos, int cellPos, String answer) {
        List<SectionAdapter.SectionItem> sections = sectionAdapter.getSections();
        if (sectionPos < 0 || sectionPos >= sections.size()) {
            return;
        }
        SectionAdapter.SectionItem section = sections.get(sectionPos);
        if (cellPos < 0 || cellPos >= section.cells.size()) {
            return;
        }
        updateSectionStates(sections, sectionPos, cellPos);
        AnswerSectionView.CellContent cell = section.cells.get(cellPos);
        cell.text = answer;
        sectionAdapter.notifyDataSetChanged();
        // Returns while any cell in this section is still empty, so only a full section can
        // trigger the scroll.
        for (AnswerSectionView.CellContent c : section.cells) {
            if (TextUtils.isEmpty(c.text)) {
                return;
            }
        }
        // Scrolls only when a next section exists beyond the last fully visible row; for example,
        // filling section 2 while position 2 is the last fully visible scrolls to 3.
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        if (sectionPos + 1 > last && sectionPos + 1 < sections.size()) {
            container.smoothScrollToPosition(sectionPos + 1);
        }
    }

    /**
     * Clears every current flag, then keeps this section current if any cell other than cellPos is
     * empty; otherwise the next section becomes current, wrapping around, so filling index 4 of 5
     * sections marks index 0.
     */
    private void updateSectionStates(List<SectionAdapter.SectionItem> sections, int sectionPos, int cellPos) {
        SectionAdapter.SectionItem section = sections.get(sectionPos);
        for (SectionAdapter.SectionItem s : sections) {
            s.current = false;
        }
        boolean full = true;
        for (int i = 0; i < section.cells.size(); ++i) {
            AnswerSectionView.CellContent cellContent = section.cells.get(i);
            if (TextUtils.isEmpty(cellContent.text) && i != cellPos) {
                full = false;
                break;
            }
        }
        section.current = !full;
        if (full) {
            int nextIdx = (sectionPos + 1) % sections.size();
            sections.get(nextIdx).current = true;
        }
    }

    @Override
    public void updateSelection(int sectionPos) {
        // Only attached children are updated; the holder whose section index equals sectionPos
        // gets its current cell highlighted and all others are turned off.
        for (int i = 0; i < container.getChildCount(); ++i) {
            View child = container.getChildAt(i);
            RecyclerView.ViewHolder holder = container.getChildViewHolder(child);
            if (holder != null) {
                if (!(holder instanceof SectionAdapter.SectionHolder)) {
                    continue;
                }
                SectionAdapter.SectionHolder sectionHolder = (SectionAdapter.SectionHolder) holder;
                boolean selected = sectionHolder.getSectionIndex() == sectionPos;
                sectionHolder.sectionView.setCurrentCellSelected(selected);
            }
        }
    }

    @Override
    public void confirmSubmit(int sectionCount) {
        // Locale.US formats the count with ASCII digits whatever the device locale is; confirming
        // calls the presenter's submit and cancelling does nothing.
        final ConfirmDialog dialog = new ConfirmDialog(
                getActivity(),
                String.format(Locale.US, "你填写了%d个 section 的答案确定提交吗？", sectionCount),
                "确定", "取消",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which) {
                        if (getPresenter() != null) {
                            getPresenter().submit();
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog, int which) {
                    }
                });
        dialog.show();
    }

    @Override
    public void openAnalysis(PartMetaData partMetaData) {
        // The URL is built from the exam id, part id and part type. ExamAnalysisWebViewListener
        // handles the page in the reading analysis layout, and the metadata JSON goes under the
        // key its constructor reads.
        Intent intent = new WebPageIntentBuilder(getActivity())
                .setUrl(String.format(Locale.US, "https://www.exam-app.example/web/assistant/exams/%s/examParts/%s/part-page?part_type=%d", partMetaData.examId, partMetaData.partId, partMetaData.partType))
                .setLayout(R.layout.biz_exam_training_activity_reading_analysis)
                .setHandler(ExamAnalysisWebViewListener.class)
                .putExtra("key_part_metadata", Model.toJson(partMetaData))
                .build();
        getActivity().startActivity(intent);
        // The answer sheet closes so that going back from the analysis page skips it.
        getActivity().finish();
    }

    @Override
    public void showSubmitItem() {
        if (submitItem != null) {
            submitItem.setVisible(true);
        }
    }

    /**
     * Submit is hidden right after inflation, and showSubmitItem makes it visible later, so that
     * call only works once this has run.
     */
    public boolean inflateMenu(Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.biz_exam_training_actionbar_answer_sheet, menu);
        submitItem = menu.findItem(R.id.submit);
        submitItem.setVisible(false);
        return true;
    }
}
