/*
 * Holds only EnumType, an empty annotation with SOURCE retention, kept out of compiled classes.
 */
package com.solvilix.biz.studyroom.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自习教室用户性别
 */
public class StudyRoomSex {

    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumType {}

}
