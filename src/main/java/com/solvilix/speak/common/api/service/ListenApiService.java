/*
 * Adapts the ListenApi network interface into Observables that emit the decoded payload for books,
 * articles, sentence reviews, notes, comments, news quizzes, hints and translations. getInstance
 * lazily builds one shared service from the SBClient, and the public constructor accepts any
 * ListenApi directly. Each wrapper calls one ListenApi method, usually turning numeric ids into
 * decimal strings first, then flatMaps the SBResponse envelope through an unwrapping step
 * inherited from ResponseHelper. The only state is the ListenApi reference and the cached
 * instance, so the wrappers need no particular call order. Two wrappers return null instead of an
 * Observable when their input is empty, and two hand back the raw envelope.
 */
package com.solvilix.speak.common.api.service;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.base.http.exception.SBRespException;
import com.solvilix.biz.common.utils.KeyboardUtils;
import com.solvilix.speak.common.api.ListenApi;
import com.solvilix.speak.common.model.Article;
import com.solvilix.speak.common.model.Badge;
import com.solvilix.speak.common.model.Book;
import com.solvilix.speak.common.model.BookComment;
import com.solvilix.speak.common.model.HintPrice;
import com.solvilix.speak.common.model.ListenNewsAnswer;
import com.solvilix.speak.common.model.ListenNewsPriceItem;
import com.solvilix.speak.common.model.ListenNewsStatus;
import com.solvilix.speak.common.model.ListenNewsUserQuestion;
import com.solvilix.speak.common.model.ListenNoteBook;
import com.solvilix.speak.common.model.ListenNoteSentence;
import com.solvilix.speak.common.model.NewsArticle;
import com.solvilix.speak.common.model.NewsArticlePage;
import com.solvilix.speak.common.model.NoteDetailPage;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.Questionnaire;
import com.solvilix.speak.common.model.ReportReason;
import com.solvilix.speak.common.model.Review;
import com.solvilix.speak.common.model.ReviewSyncData;
import com.solvilix.speak.common.model.SentenceLevel;
import com.solvilix.speak.common.model.SentenceNote;
import com.solvilix.speak.common.model.TestLevel;
import com.solvilix.speak.common.model.Translation;
import com.solvilix.speak.common.model.TranslationPrice;
import com.solvilix.speak.common.model.UserAccStats;
import com.solvilix.speak.common.model.UserArticle;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.common.model.UserBook;
import com.solvilix.speak.common.model.UserHint;
import com.solvilix.speak.common.model.UserLevel;
import com.solvilix.speak.common.model.UserRecord;
import com.solvilix.speak.common.model.UserStats;

import rx.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.Subscriber;

import response.ResponseHelper;

/**
 * Wraps each ListenApi call and turns its SBResponse envelope into an Observable of the payload.
 * Most methods go through toObservable from ResponseHelper. Only collectBook goes through
 * checkResponse. fetchReportReasons and fetchListenPlanBadges return the raw envelope.
 */
public class ListenApiService extends ResponseHelper {

    /**
     * Set once by the constructor and used by every wrapper below; all network calls in this class
     * go through this reference.
     */
    private ListenApi listenApi;
    /**
     * volatile so that a thread whose unsynchronized first check in getInstance sees a non-null
     * value also sees a fully constructed service, not a partly built one.
     */
    private static volatile ListenApiService instance;

    /**
     * Public, so code can wrap any ListenApi implementation directly; a service built this way is
     * separate from the one getInstance caches and is never stored in instance.
     */
    public ListenApiService(ListenApi listenApi) {
        this.listenApi = listenApi;
    }

    /**
     * Double-checked lazy creation: the outer check avoids locking once the instance exists, and
     * the inner check stops two threads that both saw null from each building a service. The lock
     * is the ListenApi.class object, so other code synchronizing on that class contends with the
     * first call here. appContext is only used by the call that creates the instance; later calls
     * ignore it.
     */
    public static ListenApiService getInstance(Context appContext) {
        if (instance == null) {
            synchronized (ListenApi.class) {
                if (instance == null) {
                    // Builds the ListenApi implementation from the SBClient's client; for the
                    // cached service this runs at most once.
                    ListenApi listenApi = SBClient.getInstance(appContext).getClient().create(ListenApi.class);
                    instance = new ListenApiService(listenApi);
                }
            }
        }
        // After creation this return is reached without taking the lock, which is why the field
        // must be volatile.
        return instance;
    }

    /**
     * Stricter variant of toObservable, used only by collectBook. A status code of 1 that also
     * carries data becomes an SBRespException holding the message, code and data, so subscribers
     * can read that payload. Any other response, including status 1 with null data, falls through
     * to the shared handling.
     */
    private <T> Observable<T> checkResponse(final SBResponse<T> response) {
        // status code 1 with a data payload is reported as an error carrying that payload
        if (response.getStatusCode() == 1 && response.getData() != null) {
            // Observable.create defers the error until someone subscribes; onError alone ends the
            // stream, so subscribers receive no value and no onCompleted.
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    // The payload is cast to JsonElement, which only holds when T is JsonElement,
                    // as it is for collectBook, the sole caller.
                    subscriber.onError(new SBRespException(response.getMsg(),
                            response.getStatusCode(), (JsonElement) response.getData()));
                }
            });
        }
        // Any status other than 1, and status 1 with null data, gets the same inherited unwrapping
        // that every other wrapper in this class uses.
        return super.toObservable(response);
    }

    /**
     * Pattern shared by nearly all wrappers: each SBResponse emitted by the ListenApi call is
     * replaced, through flatMap, by whatever toObservable builds from it. Errors raised by the
     * ListenApi call itself never reach the Func1 and pass to the subscriber unchanged.
     */
    public Observable<NewsArticlePage> getUserNewsList(int page) {
        return listenApi.fetchUserNewsList(page)
                .flatMap(new Func1<SBResponse<NewsArticlePage>, Observable<NewsArticlePage>>() {
                    @Override
                    public Observable<NewsArticlePage> call(SBResponse<NewsArticlePage> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<UserRecord> getUserRecord() {
        return listenApi.fetchUserRecord()
                .flatMap(new Func1<SBResponse<UserRecord>, Observable<UserRecord>>() {
                    @Override
                    public Observable<UserRecord> call(SBResponse<UserRecord> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Uses the fetchUserRecord overload that takes the user book id; this id stays an int and is
     * passed as is, not converted to a string like most ids here.
     */
    public Observable<UserRecord> getUserRecordById(int userBookId) {
        return listenApi.fetchUserRecord(userBookId)
                .flatMap(new Func1<SBResponse<UserRecord>, Observable<UserRecord>>() {
                    @Override
                    public Observable<UserRecord> call(SBResponse<UserRecord> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<List<UserAccStats>> getUserAccStats() {
        return listenApi.fetchUserAccStats()
                .flatMap(new Func1<SBResponse<List<UserAccStats>>, Observable<List<UserAccStats>>>() {
                    @Override
                    public Observable<List<UserAccStats>> call(SBResponse<List<UserAccStats>> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Both ids go out as decimal strings, e.g. policyId 3 and reviewId 1024 become "3" and "1024".
     * The policy id is an int here, while purchaseListenNews takes a long.
     */
    public Observable<List<TranslationPrice>> getTranslationPrices(int policyId, long reviewId) {
        return listenApi.fetchTranslationPrices(Integer.toString(policyId), Long.toString(reviewId))
                .flatMap(new Func1<SBResponse<List<TranslationPrice>>, Observable<List<TranslationPrice>>>() {
                    @Override
                    public Observable<List<TranslationPrice>> call(SBResponse<List<TranslationPrice>> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<JsonElement> purchaseListenNews(long policyId) {
        // The policy id travels in a request body map under the key policy_id rather than as its
        // own argument; the long is autoboxed to a Long in the map.
        Map<String, Object> body = new HashMap<>();
        body.put("policy_id", policyId);
        return listenApi.purchaseListenNews(body)
                .flatMap(new Func1<SBResponse<JsonElement>, Observable<JsonElement>>() {
                    @Override
                    public Observable<JsonElement> call(SBResponse<JsonElement> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<UserStats> getUserStats() {
        return listenApi.fetchUserStats()
                .flatMap(new Func1<SBResponse<UserStats>, Observable<UserStats>>() {
                    @Override
                    public Observable<UserStats> call(SBResponse<UserStats> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * The user book id becomes its decimal string; no range check is made, so a negative id such
     * as -1 is sent as "-1".
     */
    public Observable<List<SentenceLevel>> getUserSentenceLevels(long userBookId) {
        return listenApi.fetchUserSentenceLevels(Long.toString(userBookId))
                .flatMap(new Func1<SBResponse<List<SentenceLevel>>, Observable<List<SentenceLevel>>>() {
                    @Override
                    public Observable<List<SentenceLevel>> call(SBResponse<List<SentenceLevel>> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * level is a long sent as its decimal string, with no range check on this side.
     */
    public Observable<UserBadge> getUserBadge(long level) {
        return listenApi.fetchUserBadge(Long.toString(level))
                .flatMap(new Func1<SBResponse<UserBadge>, Observable<UserBadge>>() {
                    @Override
                    public Observable<UserBadge> call(SBResponse<UserBadge> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * The int level is forwarded unchanged, and the unwrapped payload is a UserRecord rather than
     * a bare acknowledgement.
     */
    public Observable<UserRecord> putSentenceLevel(final int level) {
        return listenApi.putSentenceLevel(level)
                .flatMap(new Func1<SBResponse<UserRecord>, Observable<UserRecord>>() {
                    @Override
                    public Observable<UserRecord> call(SBResponse<UserRecord> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Takes no arguments; the payload stays an untyped JsonElement, so callers parse whatever
     * fields they need.
     */
    public Observable<JsonElement> resetSentenceLevel() {
        return listenApi.resetSentenceLevel()
                .flatMap(new Func1<SBResponse<JsonElement>, Observable<JsonElement>>() {
                    @Override
                    public Observable<JsonElement> call(SBResponse<JsonElement> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * A new note is attached by reviewId, whereas updateSentenceNote below addresses an existing
     * note by its own noteId. In both, the note text is forwarded untouched, empty or null
     * included.
     */
    public Observable<SentenceNote> publishSentenceNote(long reviewId, String note) {
        return listenApi.publishSentenceNote(Long.toString(reviewId), note)
                .flatMap(new Func1<SBResponse<SentenceNote>, Observable<SentenceNote>>() {
                    @Override
                    public Observable<SentenceNote> call(SBResponse<SentenceNote> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<SentenceNote> updateSentenceNote(long noteId, String note) {
        return listenApi.updateSentenceNote(Long.toString(noteId), note)
                .flatMap(new Func1<SBResponse<SentenceNote>, Observable<SentenceNote>>() {
                    @Override
                    public Observable<SentenceNote> call(SBResponse<SentenceNote> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Fetches one Review by its id, converted to a string; getUserSentences below instead lists
     * Reviews by user article id.
     */
    public Observable<Review> getSentence(long reviewId) {
        return listenApi.fetchSentence(Long.toString(reviewId))
                .flatMap(new Func1<SBResponse<Review>, Observable<Review>>() {
                    @Override
                    public Observable<Review> call(SBResponse<Review> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Keyed by a user article id, not a review id; the payload is a list of Review objects.
     */
    public Observable<List<Review>> getUserSentences(long userArticleId) {
        return listenApi.fetchUserSentences(Long.toString(userArticleId))
                .flatMap(new Func1<SBResponse<List<Review>>, Observable<List<Review>>>() {
                    @Override
                    public Observable<List<Review>> call(SBResponse<List<Review>> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Unlike most wrappers, both ids arrive as strings and are forwarded without conversion or
     * validation.
     */
    public Observable<Translation> getUserTranslation(String reviewId, String articleId) {
        return listenApi.fetchUserTranslation(reviewId, articleId)
                .flatMap(new Func1<SBResponse<Translation>, Observable<Translation>>() {
                    @Override
                    public Observable<Translation> call(SBResponse<Translation> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<UserArticle> getUserArticle(long id) {
        return listenApi.fetchUserArticle(Long.toString(id))
                .flatMap(new Func1<SBResponse<UserArticle>, Observable<UserArticle>>() {
                    @Override
                    public Observable<UserArticle> call(SBResponse<UserArticle> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<UserBook> getUserBook(long userBookId) {
        return listenApi.fetchUserBook(Long.toString(userBookId))
                .flatMap(new Func1<SBResponse<UserBook>, Observable<UserBook>>() {
                    @Override
                    public Observable<UserBook> call(SBResponse<UserBook> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * fetchBook and fetchArticle take plain ids, while getUserBook and getUserArticle above take
     * user-specific ids; all four convert with Long.toString.
     */
    public Observable<Book> fetchBook(long id) {
        return listenApi.fetchBook(Long.toString(id))
                .flatMap(new Func1<SBResponse<Book>, Observable<Book>>() {
                    @Override
                    public Observable<Book> call(SBResponse<Book> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<Article> fetchArticle(long articleId) {
        return listenApi.fetchArticle(Long.toString(articleId))
                .flatMap(new Func1<SBResponse<Article>, Observable<Article>>() {
                    @Override
                    public Observable<Article> call(SBResponse<Article> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<List<UserLevel>> fetchBookLevels() {
        return listenApi.fetchBookLevels()
                .flatMap(new Func1<SBResponse<List<UserLevel>>, Observable<List<UserLevel>>>() {
                    @Override
                    public Observable<List<UserLevel>> call(SBResponse<List<UserLevel>> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Reading returns a full TestLevel, while setTestLevel below yields only the nested
     * TestLevel.CurrentLevel.
     */
    public Observable<TestLevel> getTestLevel() {
        return listenApi.getTestLevel()
                .flatMap(new Func1<SBResponse<TestLevel>, Observable<TestLevel>>() {
                    @Override
                    public Observable<TestLevel> call(SBResponse<TestLevel> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * The int level is sent as a decimal string, e.g. 2 becomes "2".
     */
    public Observable<TestLevel.CurrentLevel> setTestLevel(int level) {
        return listenApi.setTestLevel(Integer.toString(level))
                .flatMap(new Func1<SBResponse<TestLevel.CurrentLevel>, Observable<TestLevel.CurrentLevel>>() {
                    @Override
                    public Observable<TestLevel.CurrentLevel> call(SBResponse<TestLevel.CurrentLevel> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * tagId is already a string and is forwarded as given; the payload is the list of Books for
     * that tag.
     */
    public Observable<List<Book>> fetchBookTags(String tagId) {
        return listenApi.fetchBookTags(tagId)
                .flatMap(new Func1<SBResponse<List<Book>>, Observable<List<Book>>>() {
                    @Override
                    public Observable<List<Book>> call(SBResponse<List<Book>> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<List<ListenNoteBook>> fetchBookNoteCategories() {
        return listenApi.fetchBookNoteCategoryList()
                .flatMap(new Func1<SBResponse<List<ListenNoteBook>>, Observable<List<ListenNoteBook>>>() {
                    @Override
                    public Observable<List<ListenNoteBook>> call(SBResponse<List<ListenNoteBook>> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * categoryId and count are forwarded as numbers with no bounds check, so zero or negative
     * counts go through unchanged.
     */
    public Observable<NoteDetailPage> fetchBookNotes(long categoryId, int count) {
        return listenApi.fetchBookNoteList(categoryId, count)
                .flatMap(new Func1<SBResponse<NoteDetailPage>, Observable<NoteDetailPage>>() {
                    @Override
                    public Observable<NoteDetailPage> call(SBResponse<NoteDetailPage> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Takes no arguments and lists the ListenNoteSentence categories whose ids feed
     * getSentenceNotes below.
     */
    public Observable<List<ListenNoteSentence>> getSentenceNoteCategories() {
        return listenApi.fetchSentenceNoteCategoryList()
                .flatMap(new Func1<SBResponse<List<ListenNoteSentence>>, Observable<List<ListenNoteSentence>>>() {
                    @Override
                    public Observable<List<ListenNoteSentence>> call(SBResponse<List<ListenNoteSentence>> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Sends the fixed value shared; fetchMyNotes below sends own through a different ListenApi
     * method. Both list SentenceNotes for one review given as a decimal string.
     */
    public Observable<List<SentenceNote>> getSharedNotes(long reviewId) {
        return listenApi.fetchSharedNotes(Long.toString(reviewId), "shared")
                .flatMap(new Func1<SBResponse<List<SentenceNote>>, Observable<List<SentenceNote>>>() {
                    @Override
                    public Observable<List<SentenceNote>> call(SBResponse<List<SentenceNote>> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<List<SentenceNote>> fetchMyNotes(long reviewId) {
        return listenApi.fetchMyNotes(Long.toString(reviewId), "own")
                .flatMap(new Func1<SBResponse<List<SentenceNote>>, Observable<List<SentenceNote>>>() {
                    @Override
                    public Observable<List<SentenceNote>> call(SBResponse<List<SentenceNote>> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Same shape as fetchBookNotes, except the category id is an int here and a long there.
     */
    public Observable<NoteDetailPage> getSentenceNotes(int categoryId, int count) {
        return listenApi.fetchSentenceNoteList(categoryId, count)
                .flatMap(new Func1<SBResponse<NoteDetailPage>, Observable<NoteDetailPage>>() {
                    @Override
                    public Observable<NoteDetailPage> call(SBResponse<NoteDetailPage> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * The fixed values listen and pagination go with every request, and page is passed as an int.
     * The payload is one BookComment object, not a list.
     */
    public Observable<BookComment> listBookComments(long id, int page) {
        return listenApi.listBookComments("listen", Long.toString(id), "pagination", page)
                .flatMap(new Func1<SBResponse<BookComment>, Observable<BookComment>>() {
                    @Override
                    public Observable<BookComment> call(SBResponse<BookComment> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Sends listen and the fixed value mine with the id; the payload is a single
     * BookComment.Comment rather than a page.
     */
    public Observable<BookComment.Comment> getMyBookComment(long id) {
        return listenApi.listMyBookComment("listen", Long.toString(id), "mine")
                .flatMap(new Func1<SBResponse<BookComment.Comment>, Observable<BookComment.Comment>>() {
                    @Override
                    public Observable<BookComment.Comment> call(SBResponse<BookComment.Comment> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Sends listen with the id string; description and content are forwarded unchanged, with no
     * empty or null check.
     */
    public Observable<JsonElement> postBookComment(long id, String description, String content) {
        return listenApi.postBookComment("listen", Long.toString(id), description, content)
                .flatMap(new Func1<SBResponse<JsonElement>, Observable<JsonElement>>() {
                    @Override
                    public Observable<JsonElement> call(SBResponse<JsonElement> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Returns the raw SBResponse envelope without toObservable, so callers must check the status
     * code themselves.
     */
    public Observable<SBResponse<Page<ReportReason>>> fetchReportReasons() {
        return listenApi.fetchReportReasonList();
    }

    /**
     * page is passed as an int, with no conversion; the payload is a NewsArticlePage like
     * getUserNewsList's, but fetched through a different ListenApi method.
     */
    public Observable<NewsArticlePage> fetchNewsArticles(int page) {
        return listenApi.fetchNewsArticleList(page)
                .flatMap(new Func1<SBResponse<NewsArticlePage>, Observable<NewsArticlePage>>() {
                    @Override
                    public Observable<NewsArticlePage> call(SBResponse<NewsArticlePage> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Passes the long id directly, because this ListenApi method takes a number rather than a
     * string.
     */
    public Observable<NewsArticle> fetchNewsArticle(long id) {
        return listenApi.fetchNewsArticleById(id)
                .flatMap(new Func1<SBResponse<NewsArticle>, Observable<NewsArticle>>() {
                    @Override
                    public Observable<NewsArticle> call(SBResponse<NewsArticle> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Takes a path string rather than an id and forwards it as given.
     */
    public Observable<Questionnaire> fetchNewsArticleQuestions(String path) {
        return listenApi.fetchNewsArticleQuestionList(path)
                .flatMap(new Func1<SBResponse<Questionnaire>, Observable<Questionnaire>>() {
                    @Override
                    public Observable<Questionnaire> call(SBResponse<Questionnaire> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<ListenNewsAnswer> postListenNewsAnswer(String url, ListenNewsUserQuestion.UserQuestion userQuestion) {
        // StringUtils.isEmpty treats null and "" alike. In either case, or with a null question,
        // this returns null instead of an Observable and makes no request, so callers must check
        // the result before subscribing.
        if (StringUtils.isEmpty(url) || userQuestion == null) {
            return null;
        }
        // Wraps the single answer in a new ListenNewsUserQuestion whose userQuestions list holds
        // exactly one entry; the url chooses where it is posted.
        ListenNewsUserQuestion questionModel = new ListenNewsUserQuestion();
        questionModel.userQuestions = new ArrayList<>();
        questionModel.userQuestions.add(userQuestion);
        return listenApi.postListenNewsAnswer(url, questionModel)
                .flatMap(new Func1<SBResponse<ListenNewsAnswer>, Observable<ListenNewsAnswer>>() {
                    @Override
                    public Observable<ListenNewsAnswer> call(SBResponse<ListenNewsAnswer> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Takes no arguments and returns the list of ListenNewsPriceItem entries.
     */
    public Observable<List<ListenNewsPriceItem>> fetchListenNewsPriceItems() {
        return listenApi.fetchListenNewsPriceItemList()
                .flatMap(new Func1<SBResponse<List<ListenNewsPriceItem>>, Observable<List<ListenNewsPriceItem>>>() {
                    @Override
                    public Observable<List<ListenNewsPriceItem>> call(SBResponse<List<ListenNewsPriceItem>> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Takes no arguments; the payload is a ListenNewsStatus.
     */
    public Observable<ListenNewsStatus> fetchListenNewsPurchaseStatus() {
        return listenApi.fetchListenNewsPurchaseStatus()
                .flatMap(new Func1<SBResponse<ListenNewsStatus>, Observable<ListenNewsStatus>>() {
                    @Override
                    public Observable<ListenNewsStatus> call(SBResponse<ListenNewsStatus> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Returns a single UserBook, while fetchAllUserBooks below returns the full list through a
     * separate ListenApi method.
     */
    public Observable<UserBook> fetchActiveUserBook() {
        return listenApi.fetchActiveUserBook()
                .flatMap(new Func1<SBResponse<UserBook>, Observable<UserBook>>() {
                    @Override
                    public Observable<UserBook> call(SBResponse<UserBook> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<List<UserBook>> fetchAllUserBooks() {
        return listenApi.fetchAllUserBooks()
                .flatMap(new Func1<SBResponse<List<UserBook>>, Observable<List<UserBook>>>() {
                    @Override
                    public Observable<List<UserBook>> call(SBResponse<List<UserBook>> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * The tag data stays an untyped JsonElement, unlike fetchBookTags, which yields typed Books.
     */
    public Observable<JsonElement> fetchAllBookTags() {
        return listenApi.fetchAllBookTags()
                .flatMap(new Func1<SBResponse<JsonElement>, Observable<JsonElement>>() {
                    @Override
                    public Observable<JsonElement> call(SBResponse<JsonElement> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Addresses the comment by its own id and sends no listen value, unlike postBookComment.
     */
    public Observable<JsonElement> editBookComment(long commentId, String content) {
        return listenApi.editBookComment(Long.toString(commentId), content)
                .flatMap(new Func1<SBResponse<JsonElement>, Observable<JsonElement>>() {
                    @Override
                    public Observable<JsonElement> call(SBResponse<JsonElement> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * The book id becomes a decimal string, and the unwrapped payload is a UserBook.
     */
    public Observable<UserBook> putActiveBook(long bookId) {
        return listenApi.putActiveBook(Long.toString(bookId))
                .flatMap(new Func1<SBResponse<UserBook>, Observable<UserBook>>() {
                    @Override
                    public Observable<UserBook> call(SBResponse<UserBook> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Sends the fixed value reset with the article id string; the payload stays untyped.
     */
    public Observable<JsonElement> resetUserArticle(long articleId) {
        return listenApi.resetUserArticle(Long.toString(articleId), "reset")
                .flatMap(new Func1<SBResponse<JsonElement>, Observable<JsonElement>>() {
                    @Override
                    public Observable<JsonElement> call(SBResponse<JsonElement> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<List<HintPrice>> fetchHintPrices() {
        return listenApi.fetchHintPrices()
                .flatMap(new Func1<SBResponse<List<HintPrice>>, Observable<List<HintPrice>>>() {
                    @Override
                    public Observable<List<HintPrice>> call(SBResponse<List<HintPrice>> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * hintId is sent as a decimal string; the payload is a UserHint.
     */
    public Observable<UserHint> buyHints(long hintId) {
        return listenApi.buyHints(Long.toString(hintId))
                .flatMap(new Func1<SBResponse<UserHint>, Observable<UserHint>>() {
                    @Override
                    public Observable<UserHint> call(SBResponse<UserHint> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * All three ids become decimal strings, e.g. policyId 2, articleId 7 and sentenceId 19 go out
     * as "2", "7" and "19"; the payload is the bought Translation.
     */
    public Observable<Translation> buyTranslation(int policyId, long articleId, long sentenceId) {
        return listenApi.buyTranslation(Integer.toString(policyId), Long.toString(articleId), Long.toString(sentenceId))
                .flatMap(new Func1<SBResponse<Translation>, Observable<Translation>>() {
                    @Override
                    public Observable<Translation> call(SBResponse<Translation> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Takes no arguments; the payload stays a JsonElement, so callers read the fields themselves.
     */
    public Observable<JsonElement> fetchHintsLeft() {
        return listenApi.fetchHintsLeft()
                .flatMap(new Func1<SBResponse<JsonElement>, Observable<JsonElement>>() {
                    @Override
                    public Observable<JsonElement> call(SBResponse<JsonElement> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * Passes the long noteId directly, since this ListenApi method takes a number.
     */
    public Observable<JsonElement> deleteListenNote(long noteId) {
        return listenApi.deleteListenNote(noteId)
                .flatMap(new Func1<SBResponse<JsonElement>, Observable<JsonElement>>() {
                    @Override
                    public Observable<JsonElement> call(SBResponse<JsonElement> response) {
                        return toObservable(response);
                    }
                });
    }

    public Observable<JsonElement> syncReview(long reviewSetId, List<ReviewSyncData> syncList) {
        // An empty or null syncList returns null without a request, so callers must check the
        // result before subscribing.
        if (syncList == null || syncList.isEmpty()) {
            return null;
        }
        // Six parallel lists: index i of each holds a field of the i-th ReviewSyncData, so after
        // joining, the strings stay aligned by position in input order.
        List<Long> ids = new ArrayList<>();
        List<Long> status = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        List<Long> rates = new ArrayList<>();
        List<Long> hints = new ArrayList<>();
        List<Long> correctCount = new ArrayList<>();
        // Review time is not sent per sentence but summed into one long total.
        long time = 0;
        for (ReviewSyncData data : syncList) {
            ids.add(data.getSentenceId());
            status.add(data.getReviewStatus());
            times.add(data.getFailedTimes());
            rates.add(data.getCorrectRatio());
            hints.add(data.getHintTimes());
            correctCount.add(data.getCorrectCount());
            // E.g. two entries with review times 30 and 45 give time 75, sent next to ids joined
            // from both sentence ids in input order.
            time += data.getReviewTime();
        }
        // Each list becomes one string through the same KeyboardUtils.join call, so all six share
        // one format and stay aligned.
        String idStr = KeyboardUtils.join(ids);
        String statusStr = KeyboardUtils.join(status);
        String timesStr = KeyboardUtils.join(times);
        String ratesStr = KeyboardUtils.join(rates);
        String hintsStr = KeyboardUtils.join(hints);
        String correctCountStr = KeyboardUtils.join(correctCount);
        // The summed time goes as a long, and reviewSetId as a decimal string.
        return listenApi.syncReview(idStr, statusStr, timesStr, ratesStr, hintsStr, correctCountStr, time, Long.toString(reviewSetId))
                .flatMap(new Func1<SBResponse<JsonElement>, Observable<JsonElement>>() {
                    @Override
                    public Observable<JsonElement> call(SBResponse<JsonElement> response) {
                        return toObservable(response);
                    }
                });
    }

    /**
     * The only wrapper that goes through checkResponse, so status 1 with data reaches subscribers
     * as an SBRespException carrying that data.
     */
    public Observable<JsonElement> collectBook(long id) {
        return listenApi.collectBook(Long.toString(id))
                .flatMap(new Func1<SBResponse<JsonElement>, Observable<JsonElement>>() {
                    @Override
                    public Observable<JsonElement> call(SBResponse<JsonElement> response) {
                        return checkResponse(response);
                    }
                });
    }

    /**
     * type is forwarded unchanged; subscribers see every envelope, including non-success status
     * codes, and must read getData themselves.
     */
    public Observable<SBResponse<List<Badge>>> fetchListenPlanBadges(String type) {
        return listenApi.fetchListenPlanBadge(type);
    }

}
