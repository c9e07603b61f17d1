/*
 * Abstract holder of the article, paragraph and sentence codes that WidgetBean joins.
 */
package com.solvilix.bay.biz.wordsearching.widget.model;

import com.solvilix.base.http.Model;

public abstract class ObjectiveModel extends Model {

    public String articleCode;
    public String paragraphCode;
    public String sentenceCode;
}
