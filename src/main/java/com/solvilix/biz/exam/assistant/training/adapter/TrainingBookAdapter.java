/*
 * Binds TrainingBookInfo rows into a RecyclerView through the shared BaseRecyclerAdapter, which
 * holds the items and the click listener. setData and setOnItemClickListener only hand their
 * arguments to the base class; onCreateViewHolder inflates one row layout, and onBindViewHolder
 * copies the title and description and shows the finished label for finished books.
 */
package com.solvilix.biz.exam.assistant.training.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.biz.exam.assistant.AppResources;
import com.solvilix.biz.exam.assistant.common.api.exam.model.TrainingBookInfo;

import java.util.List;

/** The training books: title, description and whether the user finished the book. */
public class TrainingBookAdapter extends BaseRecyclerAdapter<TrainingBookAdapter.BookHolder, BaseRecyclerAdapter.OnItemClickListener, TrainingBookInfo> {

    public TrainingBookAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setListener(listener);
    }

    public void setData(List<TrainingBookInfo> data) {
        setItems(data);
    }

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent so the row's layout parameters apply, but not attached, since
        // the RecyclerView adds the view itself.
        return new BookHolder(LayoutInflater.from(context).inflate(AppResources.layout.biz_exam_item_training_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookHolder holder, int position) {
        TrainingBookInfo book = getItem(position);
        holder.title.setText(book.title);
        holder.description.setText(book.description);
        // GONE rather than INVISIBLE, so an unfinished book's row leaves no empty space; the value
        // is set on every bind because holders are reused.
        holder.finished.setVisibility(book.isFinished ? View.VISIBLE : View.GONE);
    }

    class BookHolder extends BaseRecyclerAdapter.ItemViewHolder {
        final TextView title;
        final TextView description;
        final View finished;

        BookHolder(View view) {
            super(view);
            title = view.findViewById(AppResources.id.training_book_tv_title);
            description = view.findViewById(AppResources.id.training_book_tv_description);
            finished = view.findViewById(AppResources.id.training_book_tv_finished);
        }
    }
}
