/*
 * An invite code with its id, referrer id, referral URL and ref count.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

public class InviteCode extends Model {
  public String code;
  public long id;
  public long referrer_id;
  public String referral_url;
  public String ref_count;
}
