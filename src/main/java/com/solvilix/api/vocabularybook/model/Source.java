/*
 * One place a word was collected from, found in VocabularyDetailRes.objects and
 * VocabularyInfo.objects. It holds the business, the word id, the source's name and text, and
 * location codes. Timestamps are kept as the strings received.
 */
package com.solvilix.api.vocabularybook.model;

import com.solvilix.base.http.Model;

public class Source extends Model {

    public int businessId;
    public String id;
    public String userId;
    public String vocabId;
    public String sourceName;
    public String sourceContent;
    public String appName;
    /** The business the word was collected in ("READ" an article, "BOOK" a book's article). */
    public String businessCode;
    public ObjectiveBean objective;
    /**
     * uniqueCode and summary mirror the fields of the same names sent in NewWordReq.
     */
    public String uniqueCode;
    public String summary;
    public String createdAt;
    public String updatedAt;

    /**
     * Shows only the source name and content, leaving out ids, codes and dates.
     */
    @Override
    public String toString() {
        return "sourceName: " + sourceName + "\\nsourceContent: " + sourceContent;
    }

    /**
     * Read-side counterpart of NewWordReq's BookObjectiveModel, with private fields and accessors
     * instead of public fields.
     */
    public static class ObjectiveBean extends Model{

        private String bookCode;
        private String articleCode;
        private String paragraphCode;
        private String sentenceCode;

        public String getArticleCode() {
            return articleCode;
        }

        public void setArticleCode(String articleCode) {
            this.articleCode = articleCode;
        }

        public String getBookCode() {
            return bookCode;
        }

        public void setBookCode(String bookCode) {
            this.bookCode = bookCode;
        }

        public String getParagraphCode() {
            return paragraphCode;
        }

        public void setParagraphCode(String paragraphCode) {
            this.paragraphCode = paragraphCode;
        }

        public String getSentenceCode() {
            return sentenceCode;
        }

        public void setSentenceCode(String sentenceCode) {
            this.sentenceCode = sentenceCode;
        }
    }
}
