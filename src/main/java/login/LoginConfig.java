/*
 * Holds the social sign-in ids, app name and login screen art as immutable public fields, which
 * can only be filled through Builder. The builder's constructor takes the four strings, its two
 * setters take the resource and layout ints, and build copies all six into a new LoginConfig.
 */
package login;

/**
 * The app's sign-in settings: the social apps' ids and the login screen's art.
 */
public final class LoginConfig {
    public final String wechatAppId;
    public final String weiboKey;
    public final String qqAppId;
    public final String appName;
    public final int backgroundRes;
    public final int sloganLayout;

    private LoginConfig(Builder b) {
        wechatAppId = b.wechatAppId;
        weiboKey = b.weiboKey;
        qqAppId = b.qqAppId;
        appName = b.appName;
        backgroundRes = b.backgroundRes;
        sloganLayout = b.sloganLayout;
    }

    /**
     * Each build makes a new config from the builder's current values. An int that was never set
     * stays 0.
     */
    public static final class Builder {
        private final String wechatAppId, weiboKey, qqAppId, appName;
        private int backgroundRes, sloganLayout;

        public Builder(String wechatAppId, String weiboKey, String qqAppId, String appName) {
            this.wechatAppId = wechatAppId;
            this.weiboKey = weiboKey;
            this.qqAppId = qqAppId;
            this.appName = appName;
        }

        public Builder setBackgroundRes(int res) {
            backgroundRes = res;
            return this;
        }

        public Builder setSloganLayout(int layout) {
            sloganLayout = layout;
            return this;
        }

        public LoginConfig build() {
            return new LoginConfig(this);
        }
    }
}
