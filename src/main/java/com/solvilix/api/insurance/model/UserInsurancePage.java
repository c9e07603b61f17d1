/*
 * One page of user insurances with page number, ipp and total count.
 */
package com.solvilix.api.insurance.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class UserInsurancePage extends Model {

    public int page;
    public int ipp;
    public int total;
    public List<UserInsurance> objects;
}
