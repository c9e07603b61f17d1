/*
 * Shows a numbered list of notes, where each row holds a sentence, its note and an edit icon. Rows
 * are built from item_listen_note_list and bound through Holder. Clicking the edit icon reports
 * the row position to the OnEditListener registered with setOnEditListener. Callers change the
 * list through addItems, updateNote or removeNote, and the last two find their row by sentenceId.
 */
package com.solvilix.speak.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.android.BaseRecyclerAdapter;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.NoteDetail;

import java.util.Iterator;
import java.util.List;

import util.ViewHelper;

public class ListenNoteListAdapter extends BaseRecyclerAdapter<ListenNoteListAdapter.Holder,
        BaseRecyclerAdapter.OnItemClickListener, NoteDetail> {

    /**
     * Stays null until setOnEditListener is called; edit clicks are dropped while it is null.
     */
    private OnEditListener listener;

    public ListenNoteListAdapter(Context context) {
        super(context);
    }

    @Override
    public void addItems(List<NoteDetail> items) {
        // A null list is ignored; otherwise the notes go after the current ones and every row is
        // redrawn.
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public OnEditListener getOnEditListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NoteDetail item = getItem(position);
        // getItem can return null, and such a row is left as it was last bound.
        if (item == null) {
            return;
        }
        ViewHelper.applyStyle(holder.sentence);
        ViewHelper.applyStyle(holder.note);
        // Numbering starts at 1, so position 0 shows as "1. " followed by the trimmed sentence
        // text.
        holder.sentence.setText(String.valueOf(position + 1) + ". " + item.sentenceContent.trim());
        holder.note.setText(item.noteContent);
        // The click handler captures the position this row was bound with, and reads the listener
        // at click time, so a listener set after binding still receives the click.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (getOnEditListener() != null) {
                    getOnEditListener().onEditClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_listen_note_list,
                parent, false);
        return new Holder(view);
    }

    public void removeNote(NoteDetail detail) {
        if (detail == null || this.items == null) {
            return;
        }
        // Only the first note with a matching sentenceId is removed, and then every row is redrawn
        // so the numbers shown are renumbered.
        for (Iterator<NoteDetail> it = this.items.iterator(); it.hasNext();) {
            NoteDetail item = it.next();
            if (item.sentenceId == detail.sentenceId) {
                it.remove();
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setOnEditListener(OnEditListener listener) {
        this.listener = listener;
    }

    public void updateNote(NoteDetail detail) {
        if (detail == null || this.items == null) {
            return;
        }
        // Replaces only the first note with a matching sentenceId and redraws just that row, so
        // its number stays the same; a note with no match is ignored.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).sentenceId == detail.sentenceId) {
                items.set(i, detail);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public class Holder extends BaseRecyclerAdapter.ItemViewHolder {

        @BindView(R.id.sentence)
        TextView sentence;
        @BindView(R.id.note)
        TextView note;
        @BindView(R.id.edit)
        ImageView edit;

        Holder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the three @BindView fields below, using the binding class
            // that looks each id up.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnEditListener {
        void onEditClick(int position);
    }
}
