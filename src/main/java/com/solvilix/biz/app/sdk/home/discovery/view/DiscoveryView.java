/*
 * load hands the page its parameters; each implementation decides how to render them.
 */
package com.solvilix.biz.app.sdk.home.discovery.view;

/**
 * The discovery page, drawn by the "discover" React component.
 */
public interface DiscoveryView {

    void load(DiscoveryLoadParams params);
}
