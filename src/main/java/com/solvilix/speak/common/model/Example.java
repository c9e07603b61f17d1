/*
 * One example record with first and last text fields, translation, annotation, author details,
 * version and like and unlike counts.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class Example extends Model {
    public String first;
    public int id;
    public String last;
    public String translation;
    public String annotation;
    public String nickname;
    public String username;
    public int userid;
    public String mid;
    public int version;
    public int unlikes;
    public int likes;
}
