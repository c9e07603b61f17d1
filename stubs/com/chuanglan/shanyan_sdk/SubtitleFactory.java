// Stand-in for the Shanyan SDK's per-maker OAID provider type and its providers (not served by any
// registry). No maker's identifier service runs here, so the providers hold nothing and read no OAID.
package com.chuanglan.shanyan_sdk;

public interface SubtitleFactory {
}

class OppoOaidProvider implements SubtitleFactory {
}

class XiaomiOaidProvider implements SubtitleFactory {
}

class HuaweiOaidProvider implements SubtitleFactory {
}

class MeizuOaidProvider implements SubtitleFactory {
}

class SamsungOaidProvider implements SubtitleFactory {
}
