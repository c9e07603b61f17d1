package com.bytedance.sdk.open.aweme.common.model;

/**
 * Stand-in for the DouYin open SDK's result: its error code and message.
 */
public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;
}
