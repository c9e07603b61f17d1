/*
 * An interface with no defaults: the host implements the three name getters along with the
 * background settings it inherits from BackgroundConfig.
 */
package provider;

import config.BackgroundConfig;

/**
 * What the hosting app provides to the account screens: the login background and the names its
 * third-party sign-in apps are registered under.
 */
public interface Provider extends BackgroundConfig {

    String getWechatAppName();

    String getQqAppName();

    String getWeiboAppName();
}
