/*
 * Result of redeeming a code, where userRedeemStatus defaults to false.
 */
package com.solvilix.api.redeem;

import com.solvilix.base.http.Model;

public class Redeem extends Model {
    public boolean userRedeemStatus = false;
    public String msg;
}
