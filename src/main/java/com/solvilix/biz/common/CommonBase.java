package com.solvilix.biz.common;

/**
 * The base of the biz common module's bus objects (app.common.BizCommonBase gives it a concrete
 * type); its users call no member of it.
 */
public abstract class CommonBase {
}
