/*
 * Lists the answer sheet's keys as strings in a BaseRecyclerAdapter, which holds the items, the
 * context and the listener. This class only inflates the key layout and puts each string in its
 * TextView.
 */
package com.solvilix.biz.exam.training.training.thiz.answersheet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.biz.exam.training.R;

/** The answer sheet's keys (choice letters); a tap tells the key's position. */
public class KeyboardAdapter extends BaseRecyclerAdapter<KeyboardAdapter.KeyHolder, BaseRecyclerAdapter.OnItemClickListener, String> {

    public KeyboardAdapter(Context context) {
        super(context);
    }

    /**
     * Only forwards to the base adapter's setListener.
     */
    public void setOnKeyClickListener(OnItemClickListener listener) {
        setListener(listener);
    }

    @NonNull
    @Override
    public KeyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new KeyHolder(LayoutInflater.from(context).inflate(R.layout.biz_exam_training_item_key, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull KeyHolder holder, int position) {
        // getItem gives the string at this position, shown as it is.
        holder.key.setText(getItem(position));
    }

    class KeyHolder extends BaseRecyclerAdapter.ItemViewHolder {
        final TextView key;

        KeyHolder(View view) {
            super(view);
            key = view.findViewById(R.id.answer_sheet_key);
        }
    }
}
