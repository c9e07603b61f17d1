/*
 * Shows one book's articles as a list and sends a tapped article either to its score screen or
 * into review. newInstance stores the book id under "book_id". onCreateView builds the indicator,
 * the list and its adapter before onActivityCreated reads the id and calls loadCatalog.
 * loadCatalog fetches the user book on an io thread and handles the result on the main thread
 * until the fragment is destroyed. On success it replaces the articles list, flags the first
 * unfinished article as active and hands the list to the adapter. onItemClick indexes the same
 * list by position, so the list and the adapter must hold the same order.
 */
package talnetix;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.CourseReviewInfo;
import com.solvilix.speak.common.model.UserArticle;
import com.solvilix.speak.common.model.UserBook;
import com.solvilix.speak.learning.intensive.course.CourseReviewActivity;
import com.solvilix.speak.misc.activity.ScoreActivity;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import adapter.ArticleAdapter;
import process.ReviewProcessMapper;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * 目录 Fragment
 */
public class BookCatalogFragment extends SpeakFragment implements AdapterView.OnItemClickListener {

    private IndicatorWrapper indicator;
    /**
     * The fragment's own copy of the fetched articles, which onItemClick reads by list position.
     */
    private List<UserArticle> articles = new ArrayList<>();
    private ArticleAdapter catalogAdapter;

    /**
     * The "book_id" key must match the key read in onActivityCreated.
     */
    public static BookCatalogFragment newInstance(long bookId) {
        BookCatalogFragment catalogFragment = new BookCatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("book_id", bookId);
        catalogFragment.setArguments(bundle);
        return catalogFragment;
    }

    /**
     * Flags only the first article whose review status is not STATUS_FINISHED. For example,
     * statuses [finished, in progress, not started] flag only the second article. If every article
     * is finished, none is flagged. The method never clears isActive on the other articles.
     */
    private void markActiveArticle(List<UserArticle> userArticles) {
        if (userArticles == null || userArticles.size() <= 0) {
            return;
        }
        for (UserArticle article : userArticles) {
            if (article.reviewStatus != ReviewProcessMapper.STATUS_FINISHED) {
                article.isActive = true;
                break;
            }
        }
    }

    /**
     * The indicator is shown here and hidden by either callback below. bindUntilEvent drops the
     * result if the fragment is destroyed before the response arrives.
     */
    private void loadCatalog(long bookId) {
        showLoading();
        ListenApiService.getInstance(getActivity())
                .getUserBook(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SBRespHandler<UserBook>() {
                    @Override
                    public void onSuccess(UserBook userBook) {
                        // The success path always hides the indicator.
                        if (userBook.userArticles != null && userBook.userArticles.size() > 0) {
                            // Clearing first makes a reload replace the list rather than append to
                            // it. An empty or null response leaves both the list and the adapter
                            // as they were.
                            articles.clear();
                            articles.addAll(userBook.userArticles);
                            markActiveArticle(articles);
                            catalogAdapter.setArticles(articles);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // The indicator is hidden before any error handling. A toast is shown only
                        // when handleCommonError returns false.
                        hideLoading();
                        if (!handleCommonError(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    public void hideLoading() {
        indicator.hideLoading();
    }

    public void showLoading() {
        indicator.showLoading();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // -1 is the default when the argument is absent, and it is passed on to loadCatalog
        // unchanged.
        long bookId = getArguments().getLong("book_id", -1);
        loadCatalog(bookId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the framework attaches the returned root itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_fire_catalog, container, false);
        indicator = (IndicatorWrapper) root.findViewById(R.id.indicator_wrapper);
        ListView catalogList = (ListView) root.findViewById(R.id.catalog_list);
        catalogAdapter = new ArticleAdapter(getActivity());
        catalogList.setAdapter(catalogAdapter);
        catalogList.setOnItemClickListener(this);
        return root;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0..size-1 skip navigation but still reach the tracking call at the
        // end.
        if (position >= 0 && position < articles.size()) {
            if (articles.get(position).reviewStatus == ReviewProcessMapper.STATUS_FINISHED) {
                // A finished article opens its score screen by article id and leaves this activity
                // open.
                startActivity(ScoreActivity.createIntent(getActivity(), articles.get(position).articleId));
            } else {
                // The review screen needs the book id, the article id, the share url and one tag.
                // The tag is the article's first book tag, or "" when the tag list is null or
                // empty.
                CourseReviewInfo reviewInfo = new CourseReviewInfo();
                UserArticle article = articles.get(position);
                reviewInfo.setBookId(article.bookId);
                reviewInfo.setArticleId(article.articleId);
                reviewInfo.setScoreShareUrl(article.article.shareUrl);
                if (article.article.bookTagList == null || article.article.bookTagList.isEmpty()) {
                    reviewInfo.setTag("");
                } else {
                    reviewInfo.setTag(article.article.bookTagList.get(0));
                }
                startActivity(CourseReviewActivity.createIntent(getActivity(), reviewInfo));
                // Finishing the host activity after starting review removes the catalog from the
                // back stack, unlike the score branch.
                getActivity().finish();
            }
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
