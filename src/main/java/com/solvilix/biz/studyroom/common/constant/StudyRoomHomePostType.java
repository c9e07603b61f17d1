/*
 * Holds only EnumType, an empty annotation with SOURCE retention, kept out of compiled classes.
 */
package com.solvilix.biz.studyroom.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自习教室话题帖类型
 */
public class StudyRoomHomePostType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumType {}

}
