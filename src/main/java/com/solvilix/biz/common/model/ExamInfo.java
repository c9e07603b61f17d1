/*
 * Model describing an exam, with most values, including the dates and passing grade, held as
 * strings.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

public class ExamInfo extends Model {
    public String id;
    public String name;
    public String date;
    public String releaseDate;
    public String categoryId;
    public String contentTypeId;
    public String passingGrade;
    public int daysLeft;
    public boolean canUploadGrade;
    public String compensationDueDate;
    /**
     * Defaults to -1 rather than 0, so an unset value differs from a real zero.
     */
    public int compensationDueIn = -1;
}
