// Stand-in for the Shanyan SDK's content-provider OAID provider base (not served by any registry):
// the provider class and the path it would be asked at.
package com.chuanglan.shanyan_sdk;

public abstract class Function1 implements SubtitleFactory {
    protected final String provider;
    protected final String path;

    protected Function1(String provider, String path) {
        this.provider = provider;
        this.path = path;
    }
}
