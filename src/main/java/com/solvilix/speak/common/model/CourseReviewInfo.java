/*
 * ReviewInfo subclass carrying book id, article id, score share URL and tag between the review
 * screens.
 */
package com.solvilix.speak.common.model;

/**
 * 用于测试阅读、听写、口语、课程总结等界面之间的模型传递
 * <p/>
 */
public class CourseReviewInfo extends ReviewInfo {

  private long bookId;
  private long articleId;
  private String scoreShareUrl;
  private String tag;

  public long getArticleId() {
    return articleId;
  }

  public long getBookId() {
    return bookId;
  }

  public String getScoreShareUrl() {
    return scoreShareUrl;
  }

  public String getTag() {
    return tag;
  }

  public void setArticleId(long articleId) {
    this.articleId = articleId;
  }

  /**
   * Keeps bookId and the parent's objectId equal; setting objectId on its own would leave the two
   * apart.
   */
  public void setBookId(long bookId) {
    this.bookId = bookId;
    // 将 bookId 同时写入父类的 objectId 中
    setObjectId(bookId);
  }

  public void setScoreShareUrl(String scoreShareUrl) {
    this.scoreShareUrl = scoreShareUrl;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }
}
