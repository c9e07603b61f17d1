/*
 * Pairs two top-level Share objects, one for train and one for retell.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;
import com.solvilix.lib.anr.mt.MethodTrace;

public class ShareUrls extends Model {

    public Share train;
    public Share retell;

    public ShareUrls() {
        MethodTrace.enter(1298);
        MethodTrace.exit(1298);
    }
}
