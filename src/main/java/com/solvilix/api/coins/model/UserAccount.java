/*
 * Holds the user's coin balance as an int.
 */
package com.solvilix.api.coins.model;

import com.solvilix.base.http.Model;

public class UserAccount extends Model {

    public int balance;
}
