/*
 * List response that wraps the make-up entries, each carrying just its date, in objects.
 */
package com.solvilix.biz.checkin.sdk.v3;

import com.solvilix.base.http.Model;

import java.util.List;

/** The missed days that can still be made up. */
public class CheckinMakeupLogs extends Model {
    public List<CheckinMakeup> objects;
}
