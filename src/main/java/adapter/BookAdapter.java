/*
 * Supplies list rows for books, each with a cover image, a title and a styled detail line giving
 * the article and sentence counts. setBooks copies a non-null list into the adapter's list and
 * refreshes. getView recycles rows through a view holder kept in the view tag and binds the book
 * at that position. buildDetailText builds the detail line as a SpannableString whose number spans
 * are coloured and enlarged.
 */
package adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arialyy.aria.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.common.model.Book;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends BaseAdapter {
    private List<Book> books = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private int titleColor;
    private RequestManager imageLoader;

    public BookAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The colour is resolved once here and reused by every buildDetailText call.
        titleColor = context.getResources().getColor(R.color.color_298_green);
        imageLoader = Glide.with(context);
    }

    /**
     * The text is the article count, a space, the first label, two spaces, the sentence count, a
     * space and the second label, and spans are placed by offsets from the article count's length
     * n. For 12 articles and 340 sentences, n is 2: indexes 0 to 2 ("12") get the colour and
     * double size, 4 to 6 (the two spaces) get double size, and 6 to 9 ("340") get the colour and
     * double size. The offsets assume this exact layout, so changing the labels or spacing means
     * recomputing them.
     */
    public SpannableString buildDetailText(Book book) {
        String numArticles = Integer.toString(book.numArticles);
        String numSentences = Integer.toString(book.numSentences);
        SpannableString ss = new SpannableString(numArticles + " 课  "
                + numSentences + " 句子");
        ss.setSpan(new ForegroundColorSpan(titleColor), 0, numArticles.length(), 0);
        ss.setSpan(new RelativeSizeSpan(2), 0, numArticles.length(), 0);
        ss.setSpan(new RelativeSizeSpan(2), numArticles.length() + 2,
                numArticles.length() + 4, 0);
        ss.setSpan(new ForegroundColorSpan(titleColor), numArticles.length() + 4,
                numArticles.length() + 4 + numSentences.length(), 0);
        ss.setSpan(new RelativeSizeSpan(2), numArticles.length() + 4,
                numArticles.length() + 4 + numSentences.length(), 0);
        return ss;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Book getItem(int position) {
        if (position >= 0 && position < books.size()) {
            return books.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BookViewHolder();
            convertView = inflater.inflate(com.solvilix.speak.R.layout.item_book, null);
            viewHolder.coverView = (ImageView) convertView.findViewById(com.solvilix.speak.R.id.cover);
            viewHolder.titleView = (TextView) convertView.findViewById(com.solvilix.speak.R.id.title);
            viewHolder.detailView = (TextView) convertView.findViewById(com.solvilix.speak.R.id.detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BookViewHolder) convertView.getTag();
        }
        final Book book = getItem(position);
        // Nothing is bound when getItem returns null, so such a row keeps whatever the recycled
        // view last showed.
        if (book != null) {
            Book b = getItem(position);
            // The cover request is issued on every bind, even when the recycled row already shows
            // this cover.
            GlideImageLoader.with(imageLoader).into(viewHolder.coverView).load(b.bigCoverUrl).start();
            viewHolder.titleView.setText(b.title);
            viewHolder.detailView.setText(buildDetailText(b), TextView.BufferType.SPANNABLE);
        }
        return convertView;
    }


    private class BookViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView detailView;
    }

    public void setBooks(List<Book> books) {
        if (books != null) {
            this.books.clear();
            this.books.addAll(books);
            notifyDataSetChanged();
        }
    }
}
