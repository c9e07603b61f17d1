/*
 * Review state of one sentence in an article. It is built from a Review plus the article's id,
 * share URL and audio name, and toListenData turns it into ListenData.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class CourseReview extends Model {
  public long articleId;
  public long sentenceId;
  public long failedTimes;
  public long correctRatio;
  public long numHints;
  public String content;
  public String shareUrl;
  public long correctCount;
  public long reviewTime;
  public long reviewStatus;
  public List<String> audioAddresses; // 音频地址
  public List<Blank> blanks;          // 挖空信息列表
  public String audioName;
  public long start;
  public long end;
  public int numVerifiedNotes;

  public String translationZh;
  /**
   * Starts false, and the constructor sets it to false again; toListenData does not carry it over.
   */
  public boolean hasChanged = false;

  public CourseReview(Review review, long articleId, String shareUrl, String audioName) {
    this.articleId = articleId;
    this.sentenceId = review.sentenceId;
    this.failedTimes = review.failedTimes;
    this.correctRatio = review.correctRatio;
    this.numHints = review.numHints;
    // correctCount takes the review's numScore, not a field with a matching name.
    this.correctCount = review.numScore;
    this.reviewStatus = review.reviewStatus;
    this.start = review.start;
    this.end = review.end;
    this.content = review.content;
    this.shareUrl = shareUrl;
    this.audioName = audioName;
    this.translationZh = review.translationZh;
    this.hasChanged = false;
    this.numVerifiedNotes = review.numVerifiedNotes;
    // Assigns the review's own lists rather than copies, so changes made through either object
    // show in both.
    this.blanks = review.blanks;
    this.audioAddresses = review.audioAddresses;
  }

  /**
   * Copies only the fields ListenData setters accept; sentenceId becomes its id and
   * numVerifiedNotes its note count.
   */
  public ListenData toListenData() {
    return new ListenData()
        .setAudioName(audioName)
        .setAudioUrl(audioAddresses)
        .setContent(content)
        .setId(sentenceId)
        .setShareUrl(shareUrl)
        .setNumNotes(numVerifiedNotes)
        .setTranslationZh(translationZh)
        .setBlanks(blanks);
  }
}
