/*
 * Adapts a list of SectionItem to AnswerSectionView rows created in code. Binding copies the title
 * and cells into the view and records the row's index in the holder. The view's cell callback, set
 * once per holder, reports that index together with the cell index to the SectionListener.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.exam.training.common.cview.AnswerSectionView;

import java.util.ArrayList;
import java.util.List;

/** The answer sheet's sections, each an AnswerSectionView of its cells. */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {

    public static class SectionItem {
        public String title;
        public List<AnswerSectionView.CellContent> cells = new ArrayList<>();
        /** The section the next answer goes to. */
        public boolean current;
    }

    private final Context context;
    private final List<SectionItem> sections = new ArrayList<>();
    private SectionListener listener;

    public SectionAdapter(Context context) {
        this.context = context;
    }

    public void setListener(SectionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all rows and redraws the whole list; the items are copied into the adapter's own
     * list.
     */
    public void setSections(List<SectionItem> items) {
        sections.clear();
        sections.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it show only after the caller notifies the
     * adapter.
     */
    public List<SectionItem> getSections() {
        return sections;
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AnswerSectionView view = new AnswerSectionView(context);
        // Views are created in code, so their layout params are set here: full width, with the
        // height taken from the cells.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SectionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        SectionItem item = sections.get(position);
        // Set on each bind because holders are reused, so a tap reports the row the holder shows
        // now.
        holder.sectionIndex = position;
        holder.sectionView.setTitle(item.title);
        holder.sectionView.setCells(item.cells);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public class SectionHolder extends RecyclerView.ViewHolder {
        public final AnswerSectionView sectionView;
        private int sectionIndex;

        SectionHolder(AnswerSectionView view) {
            super(view);
            sectionView = view;
            view.setCallback(new AnswerSectionView.OnCellSelectedListener() {
                @Override
                public void onCellSelected(View sectionView, int index) {
                    if (listener != null) {
                        // The section is reported before its cell, so a listener can switch
                        // sections before handling the cell.
                        listener.onSectionSelected(sectionIndex);
                        listener.onCellSelected(sectionIndex, index);
                    }
                }
            });
        }

        public int getSectionIndex() {
            return sectionIndex;
        }
    }
}
