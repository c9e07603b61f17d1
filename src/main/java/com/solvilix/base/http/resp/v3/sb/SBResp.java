/*
 * Outcome codes produced by the parser and used by the controller to pick a dispatch path.
 */
package com.solvilix.base.http.resp.v3.sb;

public class SBResp {

    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    public static final int C401 = 3;
    public static final int C427 = 4;

}
