/*
 * An MVP view for the answer sheet screen that binds activity views, a vertical list of section
 * tables and a grid keyboard, and forwards cell and key taps to the presenter when one is
 * attached. The presenter pushes state back through the interface methods. setSections converts
 * section data into adapter items. onAnswerChanged writes one answer, moves focus and may scroll
 * to the next section. highlightSection enables the cursor only in the chosen section's visible
 * table. Focus and error flags live on adapter items, and the list is redrawn with
 * notifyDataSetChanged after each change.
 */
package com.solvilix.biz.exam.assistant.main.common.answersheet.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.biz.common.decoration.ListItemDecoration;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.exam.assistant.AppResources;
import com.solvilix.biz.exam.assistant.main.common.analysis.activity.ExamAnalysisActivity;
import com.solvilix.biz.exam.assistant.main.common.answersheet.adapter.AnswerSheetAdapter;
import com.solvilix.biz.exam.assistant.main.common.answersheet.adapter.KeyboardAdapter;
import com.solvilix.biz.exam.assistant.main.common.answersheet.adapter.OnCellClickListener;
import com.solvilix.biz.exam.assistant.main.common.answersheet.presenter.AnswerSheetPresenter;
import com.solvilix.biz.exam.assistant.main.common.answersheet.cview.AnswerSectionView;
import com.solvilix.biz.exam.assistant.main.common.selection.ExamMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡视图
 */

public class AnswerSheetViewImpl extends SBMvpView<AnswerSheetPresenter> implements AnswerSheetView {

    private TextView introView;
    private TextView errorHintView;

    private RecyclerView sheetRecycler;
    private LinearLayoutManager layoutManager;
    private AnswerSheetAdapter sheetAdapter;

    private View bottomShadow;
    private RecyclerView keyboardRecycler;
    private KeyboardAdapter keyboardAdapter;

    public AnswerSheetViewImpl(Activity activity) {
        super(activity);

        introView = activity.findViewById(AppResources.id.answer_sheet_intro);
        errorHintView = activity.findViewById(AppResources.id.answer_sheet_error_hint);
        sheetRecycler = activity.findViewById(AppResources.id.answer_sheet_container);
        // Kept in a field because onAnswerChanged asks it for the last fully visible position.
        layoutManager = new LinearLayoutManager(getActivity());
        sheetRecycler.setLayoutManager(layoutManager);
        sheetRecycler.addItemDecoration(
                new ListItemDecoration(getActivity()));
        sheetAdapter = new AnswerSheetAdapter(getActivity());
        sheetAdapter.setOnCellClickListener(new OnCellClickListener() {
            // Taps on a section as a whole are ignored.
            @Override
            public void onSectionClick(int section) {

            }

            @Override
            public void onCellClick(int section, int cell) {
                // Taps are dropped while no presenter is attached.
                if (getPresenter() != null) {
                    getPresenter().onCellClick(section, cell);
                }
            }
        });
        sheetRecycler.setAdapter(sheetAdapter);

        bottomShadow = activity.findViewById(AppResources.id.answer_sheet_bottom_shadow);
        keyboardRecycler = activity.findViewById(AppResources.id.answer_sheet_key_board);
        keyboardRecycler.setNestedScrollingEnabled(false);
        keyboardAdapter = new KeyboardAdapter(getActivity());
        keyboardAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String item = keyboardAdapter.getItem(position);
                if (item != null && getPresenter() != null) {
                    getPresenter().onKeyboardClick(position, item);
                }
            }
        });
        // Starts as 4 vertical, non-reversed spans; setKeyboardItems replaces the span count for
        // the real key set.
        keyboardRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4, 1, false));
        keyboardRecycler.setAdapter(keyboardAdapter);
    }

    @Override
    protected int getIndicatorWrapperId() {
        return AppResources.id.answer_sheet_indicator_wrapper;
    }

    @Override
    public void setSections(List<AnswerSheetView.SectionData> sections) {
        List<AnswerSheetAdapter.SectionItem> items = new ArrayList<>();
        for (AnswerSheetView.SectionData section : sections) {
            AnswerSheetAdapter.SectionItem item = new AnswerSheetAdapter.SectionItem();
            List<AnswerSectionView.CellData> list = new ArrayList<>();
            for (CellContentData data : section.cells) {
                // Each cell is copied into a new CellData, so the adapter items do not share cell
                // objects with the incoming section data.
                list.add(new AnswerSectionView.CellData(data.label, data.text));
            }
            item.cells = list;
            item.title = section.title;
            items.add(item);
        }

        // The first section starts focused.
        if (!items.isEmpty()) {
            items.get(0).focused = true;
        }

        sheetAdapter.setSections(items);
    }

    @Override
    public void setIntroVisible(boolean visible) {
        introView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorHintVisible(boolean visible) {
        errorHintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Every section item gets the same flag, then the whole list is redrawn.
        for (AnswerSheetAdapter.SectionItem item : sheetAdapter.getSections()) {
            item.errorHintVisible = visible;
        }
        sheetAdapter.notifyDataSetChanged();
    }

    @Override
    public void setKeyboardItems(List<String> items) {
        // The keyboard and its shadow are shown on the first call only; later calls find them
        // already visible.
        if (keyboardRecycler.getVisibility() != View.VISIBLE) {
            keyboardRecycler.setVisibility(View.VISIBLE);
            bottomShadow.setVisibility(View.VISIBLE);
        }

        // Up to 4 keys fit in one row; 5 or more are split over two rows. For example, 7 keys give
        // ceil(3.5) = 4 spans, which is a row of 4 and a row of 3.
        int span = items.size();
        if (span >= 5) {
            span = (int) Math.ceil(span / 2f);
        }

        RecyclerView.LayoutManager lm = keyboardRecycler.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) lm;
            if (manager.getSpanCount() != span) {
                manager.setSpanCount(span);
            }
        }

        keyboardAdapter.setItems(items);

        // The layout request is posted so it runs on a later pass of the main thread, after the
        // new items and span count are set.
        keyboardRecycler.post(new Runnable() {
            @Override
            public void run() {
                lm.requestLayout();
            }
        });
    }

    @Override
    public void onAnswerChanged(int sectionIndex, int cellIndex, String text) {
        List<AnswerSheetAdapter.SectionItem> sections = sheetAdapter.getSections();

        // Indexes out of range are ignored without any change.
        if (sectionIndex < 0 || sectionIndex >= sections.size()) {
            return;
        }

        AnswerSheetAdapter.SectionItem target = sections.get(sectionIndex);
        if (cellIndex < 0 || cellIndex >= target.cells.size()) {
            return;
        }

        // Focus is computed before the text is stored; updateSectionFocus counts cellIndex as
        // filled, so the order does not change the result.
        updateSectionFocus(sections, sectionIndex, cellIndex);

        AnswerSectionView.CellData cellData = target.cells.get(cellIndex);
        cellData.text = text;

        sheetAdapter.notifyDataSetChanged();

        for (AnswerSectionView.CellData data : target.cells) {
            // Scrolling happens only once every cell in this section has text.
            if (TextUtils.isEmpty(data.text)) return;
        }

        int lastVisibleIndex = layoutManager.findLastCompletelyVisibleItemPosition();
        int nextSection = sectionIndex + 1;
        // The list scrolls only when a next section exists and it is not already fully visible; if
        // section 2 is complete and position 2 is the last fully visible one, it scrolls to 3.
        if (nextSection > lastVisibleIndex && nextSection < sections.size()) {
            sheetRecycler.smoothScrollToPosition(nextSection);
        }
    }

    // 更新题型表格的焦点：目标表格如果填写完整，焦点指向下一个题型；否则，焦点
    // 保留在目标题型
    private void updateSectionFocus(List<AnswerSheetAdapter.SectionItem> sections,
                                    int sectionIndex,
                                    int cellIndex) {
        AnswerSheetAdapter.SectionItem section = sections.get(sectionIndex);

        // 清除所有题型表格的焦点
        for (AnswerSheetAdapter.SectionItem t : sections) {
            t.focused = false;
        }

        boolean hasEmpty = false;
        for (int i = 0; i < section.cells.size(); i++) {
            AnswerSectionView.CellData data = section.cells.get(i);
            // The cell being answered is skipped, since its new text is treated as filled.
            if (TextUtils.isEmpty(data.text) && i != cellIndex) {
                hasEmpty = true;
                break;
            }
        }

        // 更新焦点
        section.focused = hasEmpty;
        if (!hasEmpty) {
            // Wraps around, so completing the last of 4 sections focuses section 0; with a single
            // section, focus stays on it.
            int nextIndex = (sectionIndex + 1) % sections.size();
            sections.get(nextIndex).focused = true;
        }
    }

    @Override
    public void openAnalysis(ExamMetadata metadata, String title) {
        Intent intent = ExamAnalysisActivity.createIntent(getActivity(), metadata, title);
        getActivity().startActivity(intent);
        // finish closes the answer sheet after the analysis screen starts, so it is not left
        // underneath.
        getActivity().finish();
    }

    @Override
    public void highlightSection(int sectionIndex) {
        // Only attached child views are visited, so sections scrolled off screen keep their cursor
        // state until they are bound again.
        for (int i = 0; i < sheetRecycler.getChildCount(); i++) {
            View child = sheetRecycler.getChildAt(i);
            RecyclerView.ViewHolder holder = sheetRecycler.getChildViewHolder(child);
            if (holder != null && holder instanceof AnswerSheetAdapter.CellViewHolder) {
                AnswerSheetAdapter.CellViewHolder viewHolder = (AnswerSheetAdapter.CellViewHolder) holder;
                viewHolder.sectionView.setCurrentCellCursor(viewHolder.getSectionIndex() == sectionIndex);
            }
        }
    }

}
