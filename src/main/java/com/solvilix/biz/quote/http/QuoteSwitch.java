/*
 * Parsed from the status response; isOpen stays false when the field is absent.
 */
package com.solvilix.biz.quote.http;

import com.solvilix.base.http.Model;

/** Whether the daily quote is on for the user. */
public class QuoteSwitch extends Model {
    public boolean isOpen;
}
