/*
 * appInfo carries the description already serialized as a JSON string, not as a nested object.
 */
package com.solvilix.biz.app.sdk.home.discovery.view;

import com.solvilix.base.http.Model;

/**
 * What the discovery page is started with; appInfo is the app's description as JSON.
 */
public class DiscoveryLoadParams extends Model {
    public String appInfo;
}
