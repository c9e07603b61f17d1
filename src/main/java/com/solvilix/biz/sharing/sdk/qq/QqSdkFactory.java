package com.solvilix.biz.sharing.sdk.qq;

/**
 * The QQ SDK's entry, registered with the sharing service.
 */
public interface QqSdkFactory {
}
