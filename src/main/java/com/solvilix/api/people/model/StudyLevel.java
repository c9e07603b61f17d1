/*
 * Options for the study stage pickers: degrees is a flat list, while grades holds named variants,
 * each with its own list of id and name items.
 */
package com.solvilix.api.people.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class StudyLevel extends Model {


    //  "degrees"
    // 学历到[sub]
    public List<StudyLevelItem> degrees;
    // "grades"
    // 入学年份 到 所有选项
    public List<StudyLevelGrade> grades;

    public static class StudyLevelItem extends Model {
        public int id;
        public String name;
    }

    public static class StudyLevelGrade extends Model {
        // 该项变体的名字
        public String name;
        public List<StudyLevelItem> grades;
    }

}
