/*
 * Maps an upper-case brand name to one of the OaidProvider objects, first turning the name into a
 * numeric code and then switching on that code.
 */
package com.chuanglan.shanyan_sdk;

public class DeviceAdapterFactory {

    /**
     * Static and never reset, so a brand that matches none of the names keeps the code from the
     * last recognized call, or 0 (OppoOaidProvider) if none has matched yet.
     */
    private static int brandCode;

    /**
     * Throws NullPointerException for a null name. Several codes share a provider: 1 and 2 give
     * Vivo, 3 to 5 Xiaomi, 6 to 8 Huawei. The default branch is unreachable, since only 0 to 10
     * are ever stored.
     */
    public static SubtitleFactory getAdapterForBrand(String str) {
        if (str.equals("SAMSUNG")) {
            brandCode = 10;
        }
        if (str.equals("XIAOMI")) {
            brandCode = 5;
        }
        if (str.equals("BLACKSHARK")) {
            brandCode = 4;
        }
        if (str.equals("IQOO")) {
            brandCode = 1;
        }
        if (str.equals("OPPO")) {
            brandCode = 0;
        }
        if (str.equals("VIVO")) {
            brandCode = 2;
        }
        if (str.equals("HONOR")) {
            brandCode = 6;
        }
        if (str.equals("MEIZU")) {
            brandCode = 9;
        }
        if (str.equals("REDMI")) {
            brandCode = 3;
        }
        if (str.equals("HUA_WEI")) {
            brandCode = 7;
        }
        if (str.equals("HUAWEI")) {
            brandCode = 8;
        }
        switch (brandCode) {
            case 0:
                return new OppoOaidProvider();
            case 1:
                return new VivoOaidProvider();
            case 2:
                return new VivoOaidProvider();
            case 3:
                return new XiaomiOaidProvider();
            case 4:
                return new XiaomiOaidProvider();
            case 5:
                return new XiaomiOaidProvider();
            case 6:
                return new HuaweiOaidProvider();
            case 7:
                return new HuaweiOaidProvider();
            case 8:
                return new HuaweiOaidProvider();
            case 9:
                return new MeizuOaidProvider();
            case 10:
                return new SamsungOaidProvider();
            default:
                return null;
        }
    }
}
