/*
 * A lesson comment with its author, update time and text; the author's numeric id is read from the
 * JSON key user_id_int as a long, apart from the string id.
 */
package com.solvilix.api.roleplay.model;

import com.google.gson.annotations.SerializedName;
import com.solvilix.base.http.Model;

public class Comment extends Model {

  public String id;

  public Author author;

  public String updatedAt;

  public String content;

  static public class Author extends Model {

    @SerializedName("user_id_int")
    public long userId;

    public String nickname;

    public String avatar;

    public String id;
  }
}
