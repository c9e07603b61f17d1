/*
 * Backs a list widget with paired text rows. setContents copies an en list and a cn list, and each
 * row shows the en and cn strings at the same index, with the en text in a NotoSans typeface. Rows
 * are recycled through a ViewHolder kept in the row view's tag, and the row count is the length of
 * the shorter list.
 */
package com.solvilix.speak.review.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solvilix.biz.common.utils.FontUtils;
import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends BaseAdapter {
    private Context context;
    private List<String> enContents;
    private List<String> cnContents;
    private Typeface typeface;

    public PreviewAdapter(Context context) {
        this.context = context;
        enContents = new ArrayList<String>();
        cnContents = new ArrayList<String>();
        // Loaded once per adapter and reused for every row.
        typeface = FontUtils.getTypeface(context, "NotoSans-Regular.ttf");
    }

    public void setContents(List<String> en, List<String> cn) {
        // If either list is null the call is ignored and the old contents stay. Otherwise both
        // lists are copied, so later changes to the caller's lists do not show up here.
        if (en == null || cn == null) return;

        enContents.clear();
        cnContents.clear();
        enContents.addAll(en);
        cnContents.addAll(cn);
    }

    @Override
    public int getCount() {
        // Example: 3 en strings and 2 cn strings give 2 rows, so getView never indexes past the
        // end of either list.
        return Math.min(cnContents.size(), enContents.size());
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_review_preview, null);
            // A holder is built only for a newly inflated view; recycled views reuse the one
            // already stored in their tag.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.enContent.setTypeface(typeface);
        holder.enContent.setText(enContents.get(position));
        holder.cnContent.setText(cnContents.get(position));

        return convertView;
    }

    public static class ViewHolder {
        @Bind(R.id.en_content)
        public TextView enContent;

        @Bind(R.id.cn_content)
        public TextView cnContent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
