/*
 * Lists a book's articles as rows with a three-star rating inside a BookDetailActivity, which must
 * be the host because onAttach casts to it. Once the activity is created, the fragment registers
 * as its book listener, and each onBookChanged with a non-null book stores the book and rebuilds
 * all rows. Rows are clickable only for the user's own book: a finished article opens its score
 * screen, and any other article opens course review and closes the host activity.
 */
package talnetix;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;
import com.solvilix.speak.book.activity.BookDetailActivity;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.model.BookDetail;
import com.solvilix.speak.common.model.CourseReviewInfo;
import com.solvilix.speak.learning.intensive.course.CourseReviewActivity;
import com.solvilix.speak.misc.activity.ScoreActivity;

public class BookArticlesFragment extends SpeakFragment implements BookDetailActivity.BookDetailListener, View.OnClickListener {

    private LinearLayout articleContainer;
    private BookDetail bookDetail;
    private BookDetailActivity activity;


    /**
     * Inflates one row; star counts 0 to 3 select that many star images from the left (for
     * example, 2 selects the first two), while any other value leaves all three in their layout
     * state.
     */
    private View createArticleView(BookDetail.Content content) {
        View container = getLayoutInflater(null).inflate(R.layout.item_book_aritles_catalog_list, null);
        TextView title = (TextView)container.findViewById(R.id.title);
        ImageView check1 = (ImageView)container.findViewById(R.id.star_one);
        ImageView check2 = (ImageView)container.findViewById(R.id.star_two);
        ImageView check3 = (ImageView)container.findViewById(R.id.star_three);

        title.setText(content.title);
        if (content.star == 0) {
            check1.setSelected(false);
            check2.setSelected(false);
            check3.setSelected(false);
        } else if (content.star == 1) {
            check1.setSelected(true);
            check2.setSelected(false);
            check3.setSelected(false);
        } else if (content.star == 2) {
            check1.setSelected(true);
            check2.setSelected(true);
            check3.setSelected(false);
        } else if (content.star == 3) {
            check1.setSelected(true);
            check2.setSelected(true);
            check3.setSelected(true);
        }
        return container;
    }

    @Override
    public void onBookChanged(BookDetail book) {
        if (book != null) {
            bookDetail = book;
            renderArticles(book);
        }
    }

    public void renderArticles(BookDetail book) {
        if (book != null && isAttached()) {
            articleContainer.removeAllViews();
            // Builds numArticles rows by index, so articles must hold at least that many entries;
            // clickability reads the stored bookDetail rather than the argument, so bookDetail
            // must already be set, as onBookChanged does first.
            for (int i = 0, l = book.numArticles; i < l; i++) {
                View container = createArticleView(book.articles.get(i));
                if (bookDetail.isUserBook) {
                    // The row's index becomes its tag so onClick can find the article again.
                    container.setTag(i);
                    container.setOnClickListener(this);
                }
                articleContainer.addView(container);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity != null) {
            activity.addListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BookDetailActivity)activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only Integer tags set by renderArticles are handled, and the index is range-checked
        // against the current article list before use.
        if (v.getTag() != null && v.getTag() instanceof Integer && isAttached()) {
            int index = (Integer)v.getTag();
            if (index >= 0 && index < bookDetail.articles.size()) {
                BookDetail.Content content = bookDetail.articles.get(index);
                if (content.finish) {
                    startActivity(ScoreActivity.createIntent(activity, content.articleId));
                } else {
                    CourseReviewInfo courseReviewInfo = new CourseReviewInfo();
                    courseReviewInfo.setBookId(bookDetail.bookId);
                    courseReviewInfo.setArticleId(content.articleId);
                    courseReviewInfo.setScoreShareUrl(content.scoreShareUrl);
                    // Course review gets the article's first book tag, or an empty string when
                    // there is none.
                    if (content.bookTagList == null || content.bookTagList.isEmpty()) {
                        courseReviewInfo.setTag("");
                    } else {
                        courseReviewInfo.setTag(content.bookTagList.get(0));
                    }
                    startActivity(CourseReviewActivity.createIntent(getActivity(), courseReviewInfo));
                    // The book detail activity closes after launching course review, unlike the
                    // score branch.
                    getActivity().finish();
                }
            }
        }
        // Tracking runs for every click, handled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_book_articles, container, false);
        articleContainer = (LinearLayout)root.findViewById(R.id.articles);
        return root;
    }
}
