/*
 * Lists rendered PDF pages as images in a RecyclerView, followed by a footer row. Each PageItem
 * carries its own view type: type 1 inflates a page row bound to the item's bitmap, and any other
 * type inflates the footer. The footer text depends on how many items the list holds.
 */
package com.solvilix.biz.web.handler.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.base.android.EmptyStateRecyclerAdapter;

import com.solvilix.speak.R;

public class PdfPageAdapter  extends EmptyStateRecyclerAdapter<EmptyStateRecyclerAdapter.OnEmptyItemClickListener, PdfPageAdapter.PageItem> {


    public PdfPageAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemViewType(int position) {
        // The item's own viewType is returned; the base class value is not used.
        super.getItemViewType(position);
        return items.get(position).viewType;
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Only 1 means a page row; every other value gets the footer layout.
        if(viewType == 1) {
            return new PageViewHolder(LayoutInflater.from(context).inflate(R.layout.biz_webview_layout_pdf_item, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.biz_webview_layout_pdf_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if(getItemViewType(position) == 1) {
            ((PageViewHolder)holder).bindBitmap(items.get(position).bitmap);
        } else {
            String string;
            // The count includes the footer row, so nine pages plus the footer shows the
            // end-of-list text, while eleven items shows the ten-page preview limit text.
            if (getItems().size() <= 10) {
                string = "到底了～";
            } else {
                string = "最多只能预览10页，请使用其他软件打开～";
            }
            ((FooterViewHolder)holder).bindFooterText(string);
        }
    }

    private class PageViewHolder extends BaseViewHolder {

        PageViewHolder(View view) {
            super(view);
        }

        void bindBitmap(Bitmap bitmap) {
            ((ImageView)itemView.findViewById(R.id.pdf_page_iv)).setImageBitmap(bitmap);
        }
    }

    private class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }

        void bindFooterText(String text) {
            ((TextView)itemView.findViewById(R.id.tv_foot)).setText(text);
        }
    }

    /**
     * Use viewType 1 for a page row; the bitmap is read only for those rows.
     */
    public static class PageItem {
        public Bitmap bitmap;
        public int viewType;

        public PageItem(Bitmap bitmap, int viewType) {
            this.bitmap = bitmap;
            this.viewType = viewType;
        }
    }
}
