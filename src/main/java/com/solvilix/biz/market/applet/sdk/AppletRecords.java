/*
 * Plain field holders marked @Keep so code shrinking leaves their names intact. RecordFragment
 * lists each Record by buy time and name and passes the other three fields on.
 */
package com.solvilix.biz.market.applet.sdk;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A user's purchases of one applet and its state now: status as MarketAppletService.APPLET_STATUS_*, the
 * days left and the date its use ends.
 */
@Keep
public class AppletRecords {

    public String lifetime;
    public int daysLeft;
    public int status;
    public List<Record> objects;

    @Keep
    public static class Record {
        public String name;
        public String buyTime;
    }
}
