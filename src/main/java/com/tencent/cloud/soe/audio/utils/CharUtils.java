/*
 * Converts between 16-bit samples and byte arrays, with the low byte first. Null or too-short
 * input gives an empty array.
 */
package com.tencent.cloud.soe.audio.utils;

public class CharUtils {
    /**
     * 字节数组转换成short数组
     * @param data     字节数组
     * @param dataSize 字节数组大小
     * @return shortArray
     */
    public static short[] byteArray2ShortArray(byte[] data, int dataSize) {
        if (data == null || data.length < 2 || dataSize < 2) {
            return new short[0];
        }

        // An odd trailing byte is dropped, so a dataSize of 5 yields 2 shorts.
        int arrSize = dataSize / 2;
        short[] shortArray = new short[arrSize];

        for (int i = 0; i < arrSize; i++) {
            // Masking the low byte stops sign extension, so bytes 0x34 and 0x12 combine to 0x1234.
            shortArray[i] = (short) ((data[i * 2] & 0xff) | (data[i * 2 + 1] << 8 & 0xff00));
        }
        return shortArray;
    }

    /**
     * short数组转换成字节数组
     * @param shorts shortArray
     * @return 字节数组
     */
    public static byte[] shortArray2ByteArray(short[] shorts) {
        if (shorts == null || shorts.length == 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[shorts.length * 2];
        for (int i = 0, k = 0; i < shorts.length; i++, k += 2) {
            bytes[k] = (byte) (shorts[i] & 0xff);
            // The high byte goes second, so 0x1234 becomes 0x34 then 0x12.
            bytes[k + 1] = (byte) (shorts[i] >> 8 & 0xff);
        }
        return bytes;
    }
}
