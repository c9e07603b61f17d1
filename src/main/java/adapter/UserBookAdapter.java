/*
 * Shows the user's books in a BaseAdapter list, each row with cover, title, finished-over-total
 * count, a circular progress bar and a status label. setBooks replaces the adapter's own copy and
 * redraws. getView inflates a row once, keeps its views in a BookHolder tag and rebinds every
 * field on each call. Out-of-range positions come back as rows without new data.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.UserBook;
import com.solvilix.biz.common.cview.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the user's books. Cover images load through a Glide request manager tied to the
 * constructor's context.
 */
public class UserBookAdapter extends BaseAdapter {

    private Context context;

    /**
     * Made once in the constructor and reused for every cover load.
     */
    private RequestManager imageLoader;

    /**
     * The adapter's own list; setBooks copies into it, so callers keep their list separate.
     */
    private List<UserBook> books = new ArrayList<>();

    private LayoutInflater inflater;

    public UserBookAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Glide ties this request manager to the given context's lifecycle, so loads stop with it.
        imageLoader = Glide.with(context);
    }

    @Override
    public UserBook getItem(int position) {
        // An out-of-range position returns null, and the row is returned unbound.
        if(position < 0 || position >= books.size()) {
            return null;
        }
        return books.get(position);
    }

    /**
     * A null argument keeps the current books and does not notify.
     */
    public void setBooks(List<UserBook> books) {
        if (books != null) {
            // Clear then addAll replaces the contents; an empty argument list empties the rows and
            // still notifies.
            this.books.clear();
            this.books.addAll(books);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {//设置样式
        {
            // Views are looked up once per inflated row and kept in the tag for recycled rows.
            if (convertView == null) {
                BookHolder bookHolder = new BookHolder();
                convertView = inflater.inflate(R.layout.item_my_book, null);
                bookHolder.cover = (ImageView) convertView.findViewById(R.id.cover);

                bookHolder.title = (TextView) convertView.findViewById(R.id.title);
                bookHolder.status = (TextView) convertView.findViewById(R.id.book_status);
                bookHolder.progressBar = (CircleProgressBar) convertView.findViewById(R.id.progress);

                bookHolder.indicator = (TextView) convertView.findViewById(R.id.indicator);
                convertView.setTag(bookHolder);
            }

            // Valid for both new and recycled rows, since the tag is set whenever a row is
            // inflated.
            BookHolder bookHolder = (BookHolder) convertView.getTag();

            if(getItem(position) != null) {
                UserBook userBook = getItem(position);

                // The cover is requested on every bind, so a recycled row shows this book's cover.
                GlideImageLoader.with(imageLoader)
                        .into(bookHolder.cover)
                        .load(userBook.bookInfo.bigCoverUrl)
                        .start();
                bookHolder.title.setText(userBook.bookInfo.title);
                // Shows finished over total, for example "3/10".
                bookHolder.indicator.setText(userBook.numFinishedArticles + "/" + userBook.bookInfo.numArticles);
                // A maximum of 100 matches the percentage passed just below.
                bookHolder.progressBar.setMax(100);
                // Progress is passed as a percentage with integer division. For example, 3 of 10
                // gives 30, and 1 of 3 gives 33.
                bookHolder.progressBar.setProgress(userBook.numFinishedArticles * 100 / userBook.bookInfo.numArticles);
                // An active book shows the active label even when it is also finished.
                if(userBook.isActive) {
                    // Each of the three branches sets the label's visibility, so a recycled row
                    // never keeps the label of the book it showed before.
                    int colour = context.getResources().getColor(R.color.color_298_green);
                    bookHolder.status.setText("正在学习");
                    bookHolder.status.setVisibility(View.VISIBLE);
                    bookHolder.status.setTextColor(colour);
                } else if(userBook.finished) {
                    // The finished label gets its own colour because a recycled row may still
                    // carry the active colour.
                    int colour = context.getResources().getColor(R.color.color_base_text2);
                    bookHolder.status.setText("已完成");
                    bookHolder.status.setVisibility(View.VISIBLE);
                    bookHolder.status.setTextColor(colour);
                } else {
                    // INVISIBLE hides the label but keeps its space in the layout.
                    bookHolder.status.setVisibility(View.INVISIBLE);
                }
            }
            // A recycled row at an out-of-range position comes back with the previous book's data.
            return convertView;
        }

    }

    /**
     * Caches the five views of one inflated row so getView does not search the layout on every
     * call.
     */
    private class BookHolder {

        public ImageView cover;
        public TextView title;
        public TextView status;
        public CircleProgressBar progressBar;
        public TextView indicator;

    }

}
