/*
 * Model holding an invite code with its id and referral URL.
 */
package com.solvilix.biz.common.model;

import com.solvilix.base.http.Model;

public class InviteCode extends Model {

  public long id;
  public String code;
  public String referralUrl;
}
