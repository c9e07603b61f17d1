/*
 * Plain holder with public id and nickname fields and no constructor logic.
 */
package com.solvilix.bay.biz.words.model;

import com.solvilix.base.http.Model;

/**
 * The user an example sentence comes from.
 */
public class User extends Model {

    public String id;
    public String nickname;
}
