/*
 * A keyword with an id and a def, plus a list of Data entries, each with its own id, content and
 * offset.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.ArrayList;

/**
 * desc: 关键词
 */

public class SpecialWord extends Model {

    public long id;

    public String def;

    public ArrayList<Data> data;

    public static class Data extends Model {
        public long id;
        public String content;
        public int offset;
    }

}
