/*
 * Binds ExamItem rows in a multitype list. Each holder gets one click listener when created, which
 * looks up the holder's adapter position at tap time, so a recycled holder reports the row it
 * shows now. That position counts every row of the adapter, not only exams.
 */
package com.solvilix.biz.exam.training.home.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.solvilix.biz.exam.training.R;
import com.solvilix.biz.exam.training.home.adapter.model.ExamItem;

/** Shows an exam's name; a tap tells the listener the row's adapter position. */
public class ExamViewBinder extends ItemViewBinder<ExamItem, ExamViewBinder.ViewHolder> {

    public interface OnExamClickListener {
        void onExamClick(int position);
    }

    private final OnExamClickListener listener;

    public ExamViewBinder(OnExamClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.biz_exam_training_item_exam, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION comes back while the row is being removed or before a pending
                // layout, so such taps are dropped.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onExamClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, ExamItem item) {
        // item.exam must not be null here.
        holder.name.setText(item.exam.name);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.exam_item_tv_name);
        }
    }
}
