/*
 * Holds only Type, an empty annotation with SOURCE retention, kept out of compiled classes.
 */
package com.solvilix.biz.studyroom.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 查询类型
 */
public class StudyRoomSearchType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

}
