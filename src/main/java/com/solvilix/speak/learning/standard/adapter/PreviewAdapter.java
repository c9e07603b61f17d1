/*
 * Backs a list of preview rows, where each row shows the enList entry together with the cnList
 * entry at the same index. setData copies both lists into the adapter's own lists, and getCount
 * limits the rows to the shorter list. getView inflates a new row or reuses a recycled one; the
 * row's ViewHolder is kept as the view's tag and holds the two text views.
 */
package com.solvilix.speak.learning.standard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends BaseAdapter {

    private Context context;
    private List<String> cnList;
    private List<String> enList;
    /**
     * Loaded once per adapter from TypefaceCache and applied only to the enList text.
     */
    private Typeface typeface;

    public PreviewAdapter(Context context) {
        MethodTrace.enter(7311);
        this.enList = new ArrayList<>();
        this.cnList = new ArrayList<>();
        this.context = context;
        this.typeface = TypefaceCache.getTypeface(context, "NotoSans-Regular.otf");
        MethodTrace.exit(7311);
    }

    /**
     * If either list is null, the call is ignored and the previous rows stay. Otherwise the
     * contents are copied, so later changes to the caller's lists do not reach the adapter.
     */
    public void setData(List<String> enList, List<String> cnList) {
        MethodTrace.enter(7312);
        if (enList == null || cnList == null) {
            MethodTrace.exit(7312);
            return;
        }
        this.enList.clear();
        this.cnList.clear();
        this.enList.addAll(enList);
        this.cnList.addAll(cnList);
        MethodTrace.exit(7312);
    }

    @Override
    public int getCount() {
        int min;
        MethodTrace.enter(7313);
        if (this.cnList.size() > this.enList.size()) {
            min = this.enList.size();
        } else {
            min = this.cnList.size();
        }
        MethodTrace.exit(7313);
        return min;
    }

    @Override
    public Object getItem(int position) {
        MethodTrace.enter(7314);
        MethodTrace.exit(7314);
        return null;
    }

    @Override
    public long getItemId(int position) {
        MethodTrace.enter(7315);
        MethodTrace.exit(7315);
        // Each row's id is simply its position.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MethodTrace.enter(7316);
        // A recycled row already carries its ViewHolder as its tag, so only a freshly inflated row
        // creates and attaches one. Rows are inflated with a null parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_review_preview, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Applied on every bind, whether the row is new or recycled.
        holder.enContent.setTypeface(this.typeface);
        holder.enContent.setText(this.enList.get(position));
        holder.cnContent.setText(this.cnList.get(position));
        MethodTrace.exit(7316);
        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.cn_content)
        public TextView cnContent;
        @BindView(R.id.en_content)
        public TextView enContent;

        /**
         * ButterKnife.bind fills cnContent and enContent from the view through the matching
         * ViewBinding class.
         */
        public ViewHolder(View view) {
            MethodTrace.enter(7317);
            ButterKnife.bind(this, view);
            MethodTrace.exit(7317);
        }
    }
}
