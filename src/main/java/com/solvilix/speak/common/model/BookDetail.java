/*
 * Builds one display view of a book from either of two sources: a user's own book with per-article
 * progress, or a plain catalog Book with none. Both constructors fill the same header fields and
 * an articles list of Content rows. Only the user-book path marks finished articles, copies stars
 * and picks one active article. isUserBook records which constructor ran.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.ArrayList;
import java.util.List;

import process.ReviewProcessMapper;

/**
 * 书籍详情类
 * 该类暂时还不适合直接用来序列化，该类用来聚合本地用户资料，书籍信息和书籍的学习信息
 * <p>
 */
public class BookDetail extends Model {

    public class Content extends Model {
        public long articleId;
        public String title;
        public boolean isActive;
        public boolean finish;
        public int star;
        public String scoreShareUrl;
        public List<String> bookTagList;
    }

    public class UserBookAttr extends Model {
        public boolean isFinished;
        public boolean isActive;
    }

    public long bookId;
    public String title;
    public String introduction;
    public String coverUrl;
    public int numSentences;
    public int numArticles;
    public List<Content> articles;
    // 是否已经添加到账号了
    public boolean isUserBook;
    public UserBookAttr userBookAttr;

    /**
     * Expects userBook.bookInfo, userArticles and each article to be non-null, since all of them
     * are dereferenced directly.
     */
    public BookDetail(UserBook userBook) {
        bookId = userBook.bookId;
        BookInfo bookInfo = userBook.bookInfo;
        title = bookInfo.title;
        introduction = bookInfo.introduction;
        coverUrl = bookInfo.bigCoverUrl;
        numSentences = bookInfo.numSentences;
        numArticles = bookInfo.numArticles;
        articles = new ArrayList<Content>();
        isUserBook = true;
        userBookAttr = new UserBookAttr();
        userBookAttr.isActive = userBook.isActive;
        userBookAttr.isFinished = userBook.finished;

        // Starting at Long.MAX_VALUE lets the first unfinished article win the comparison; index
        // stays -1 when the list is empty or every article is finished.
        long articleId = Long.MAX_VALUE;
        int index = -1;
        for (int i = 0; i < userBook.userArticles.size(); ++i) {
            UserArticle userArticle = userBook.userArticles.get(i);
            Content content = new Content();
            content.articleId = userArticle.articleId;
            content.title = userArticle.article.title;
            content.isActive = false;
            content.finish = (userArticle.reviewStatus == ReviewProcessMapper.STATUS_FINISHED);
            content.star = userArticle.star;
            content.scoreShareUrl = userArticle.article.shareUrl;
            content.bookTagList = userArticle.article.bookTagList;
            articles.add(content);
            // 找到进度最小，且没学完的文章
            if (!content.finish && articleId > content.articleId) {
                // The winner is the unfinished article with the smallest id, not the first one in
                // list order; unfinished ids 12 and 7 at positions 0 and 1 give index 1.
                index = i;
                articleId = content.articleId;
            }
        }
        // 设置当前进度
        if (index != -1 && userBook.isActive) {
            // Only an active book gets an active article; for an inactive book every row stays
            // inactive.
            articles.get(index).isActive = true;
        }
    }

    /**
     * Catalog path: every row starts unfinished, inactive and with zero stars, and book.articles
     * must be non-null.
     */
    public BookDetail(Book book) {
        bookId = book.id;
        title = book.title;
        introduction = book.introduction;
        coverUrl = book.bigCoverUrl;
        numSentences = book.numSentences;
        numArticles = book.numArticles;
        isUserBook = false;
        articles = new ArrayList<Content>();
        for (Article article : book.articles) {
            Content content = new Content();
            content.articleId = article.id;
            content.title = article.title;
            content.finish = false;
            content.isActive = false;
            content.star = 0;
            content.scoreShareUrl = article.shareUrl;
            content.bookTagList = article.bookTagList;
            articles.add(content);
        }
    }
}
