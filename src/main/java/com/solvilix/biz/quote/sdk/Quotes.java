/*
 * Only a list of Quote objects, with no paging fields.
 */
package com.solvilix.biz.quote.sdk;

import com.solvilix.base.http.Model;

import java.util.List;

/** The recent daily quotes, oldest first. */
public class Quotes extends Model {
    public List<Quote> objects;
}
