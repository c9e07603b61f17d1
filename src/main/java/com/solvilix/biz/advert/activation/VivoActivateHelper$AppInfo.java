/*
 * Maps each of four apps to its package name and a vivo source-id string. Both are fixed per
 * constant and returned unchanged by the getters.
 */
package com.solvilix.biz.advert.activation;

public enum VivoActivateHelper$AppInfo {
    WordsAppInfo("com.solvilix.sentence", "VIVO_SRC_ID_WORDS"), //背单词
    ListenAppInfo("com.solvilix.listen", "VIVO_SRC_ID_LISTEN"), //我爱听
    ReadAppInfo("com.solvilix.news", "VIVO_SRC_ID_READ"),//我爱读
    KaoYanAppInfo("com.solvilix.kaoyan", "VIVO_SRC_ID_KAOYAN");//考研

    private final String mPkgName;
    private final String mSrcId;

    VivoActivateHelper$AppInfo(String pkgName, String srcId) {
        mPkgName = pkgName;
        mSrcId = srcId;
    }

    public String getPkgName(){
        return mPkgName;
    }

    public String getSrcId() {
        return mSrcId;
    }
}
