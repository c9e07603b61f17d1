/*
 * Result of a submitted vocabulary test: the score, share links and a comment text.
 */
package com.solvilix.biz.common.model;

import com.solvilix.api.common.ShareUrls;
import com.solvilix.base.http.Model;

public class VocabularyTestResult extends Model {
    public int points;
    public ShareUrls shareUrls;
    public String comment;
}
