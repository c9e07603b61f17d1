/*
 * Shows the next article of a book that still needs review, along with its sentence count and
 * stage progress, and opens review on tap. onActivityCreated reads "bookId" and calls loadBook.
 * loadBook fetches the user book and picks the first unfinished article with findNextArticleId.
 * loadArticle then fetches that article, and bindArticle fills the title, the detail text and the
 * progress view. The indicator is shown once in loadBook and hidden by whichever callback ends the
 * chain. The article field is set only when the article request succeeds, and onClick requires it.
 */
package talnetix;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.CourseReviewInfo;
import com.solvilix.speak.common.model.UserArticle;
import com.solvilix.speak.common.model.UserBook;
import com.solvilix.speak.learning.intensive.course.CourseReviewActivity;
import com.solvilix.speak.misc.cview.FireProcessView;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import process.ReviewProcessMapper;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public class BookReviewFragment extends SpeakFragment implements View.OnClickListener {
    private IndicatorWrapper indicator;
    private TextView titleText;
    private TextView detailText;
    private LinearLayout reviewButton;
    private FireProcessView processView;

    private long bookId;
    /**
     * Stays null until loadArticle succeeds, so taps before then do nothing.
     */
    private UserArticle.UserArticleInfo article;

    /**
     * Replaced by the server's list reference in loadBook, which may be null; findNextArticleId
     * checks for that.
     */
    private List<UserArticle> articles = new ArrayList<>();
    /**
     * Four stage labels handed to FireProcessView in onCreateView. The current stage is set from
     * the article's review status in bindArticle.
     */
    private String[] stageLabels = new String[]{"学习模式", "巩固模式", "测试模式", "总结"};

    private void loadArticle(long articleId) {
        if (!isAttachedToActivity()) {
            return;
        }
        // -1 is the "nothing left" value from findNextArticleId, so no request is made.
        if (articleId == -1) {
            return;
        }
        ListenApiService.getInstance(getActivity())
                .getUserArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SBRespHandler<UserArticle>() {
                    @Override
                    public void onSuccess(UserArticle userArticle) {
                        // Stored before binding so that onClick can build the review info from it.
                        article = userArticle.article;
                        bindArticle(userArticle);
                        hideLoading();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        hideLoading();
                        if (!handleCommonError(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    /**
     * 查找下一个未学习或复习的课程
     */
    private long findNextArticleId() {
        // Returns the id of the first article not at STATUS_FINISHED. For example, statuses
        // [finished, finished, in progress] give the third article's id. An empty, null or
        // all-finished list gives -1.
        if (articles == null || articles.size() <= 0) {
            return -1;
        }
        for (UserArticle article : articles) {
            if (article.reviewStatus != ReviewProcessMapper.STATUS_FINISHED) {
                return article.articleId;
            }
        }
        return -1;
    }


    private void loadBook() {
        if (bookId == -1) {
            return;
        }
        showLoading();
        ListenApiService.getInstance(getActivity())
                .getUserBook(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SBRespHandler<UserBook>() {
                    @Override
                    public void onSuccess(UserBook userBook) {
                        // Hiding the indicator is left to loadArticle's callbacks when a request is made.
                        if (userBook != null) {
                            articles = userBook.userArticles;
                            long articleId = findNextArticleId();
                            // loadArticle returns at once for -1, which is why the check below
                            // hides the indicator in that case.
                            loadArticle(articleId);
                            // For example, if every article is finished, the id is -1, the
                            // indicator is hidden, and the views keep their inflated content.
                            if (articleId == -1) {
                                hideLoading();
                            }
                        } else {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        hideLoading();
                        if (!handleCommonError(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The key "bookId" matches newInstance here, not the "book_id" key used by the sibling
        // fragments.
        bookId = getArguments().getLong("bookId", -1);
        loadBook();
    }

    public static BookReviewFragment newInstance(long bookId) {
        BookReviewFragment reviewFragment = new BookReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("bookId", bookId);
        reviewFragment.setArguments(bundle);
        return reviewFragment;
    }

    private void bindArticle(UserArticle userArticle) {
        titleText.setText(userArticle.article.title);
        // For example, numSentences 12 gives "(共12个句子)" with a length of 2, so the spans cover
        // indices 2 to 4, exactly the digits "12".
        String sentenceSize = String.valueOf(userArticle.article.numSentences);
        int sentenceSizeLen = sentenceSize.length();
        SpannableString sp = new SpannableString("(共" + sentenceSize + "个句子)");
        // 数字从第 2 个字符开始，跳过前缀“(共”
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_298_green));
        sp.setSpan(redSpan, 2, 2 + sentenceSizeLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The number is drawn 1.5 times larger over the same range as the color span.
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
        sp.setSpan(relativeSizeSpan, 2, 2 + sentenceSizeLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        detailText.setText(sp);
        // The review status is mapped to a stage for the progress view. invalidate forces a redraw
        // with the new stage.
        processView.setCurrentProcess(ReviewProcessMapper.fromReviewStatus(userArticle.reviewStatus));
        processView.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(com.solvilix.speak.R.layout.fragment_fire_book_review, container, false);
        indicator = (IndicatorWrapper) root.findViewById(R.id.indicator_wrapper);
        titleText = (TextView) root.findViewById(R.id.title);
        detailText = (TextView) root.findViewById(com.solvilix.speak.R.id.article_detail);
        reviewButton = (LinearLayout) root.findViewById(com.solvilix.speak.R.id.review);
        reviewButton.setOnClickListener(this);
        // 处理进度条
        processView = (FireProcessView) root.findViewById(com.solvilix.speak.R.id.view_process);
        processView.setText(stageLabels);
        return root;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Acts only when the fragment is attached, the tap is on the review button, and an article
        // has loaded.
        if (isAttachedToActivity() && v.getId() == com.solvilix.speak.R.id.review && article != null) {
            CourseReviewInfo reviewInfo = new CourseReviewInfo();
            // The book id comes from the arguments; the article id and share url come from the
            // loaded article.
            reviewInfo.setBookId(bookId);
            reviewInfo.setArticleId(article.id);
            reviewInfo.setScoreShareUrl(article.shareUrl);
            if (article.bookTagList == null || article.bookTagList.isEmpty()) {
                reviewInfo.setTag("");
            } else {
                reviewInfo.setTag(article.bookTagList.get(0));
            }
            startActivity(CourseReviewActivity.createIntent(getActivity(), reviewInfo));
            // Finishing removes this screen from the back stack once review starts.
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void hideLoading() {
        indicator.hideLoading();
    }

    public void showLoading() {
        indicator.showLoading();
    }
}
