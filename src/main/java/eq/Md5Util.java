/*
 * Turns a string into a lowercase hexadecimal MD5 digest of 32 characters, returning the input
 * unchanged when it is empty, null, or when hashing fails.
 */
package eq;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String info) {
        if (TextUtils.isEmpty(info)) {
            return info;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.reset();
            // getBytes() with no argument uses the platform default charset, so non-ASCII input
            // hashes according to that charset.
            messageDigest.update((info).getBytes());
            byte[] resultByteArray = messageDigest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aResultByteArray : resultByteArray) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"). A value like
                // 10 prints as "a" and gets a leading '0', giving "0a", so every byte yields two
                // characters.
                String hexStr = Integer.toHexString(0xFF & aResultByteArray);
                if (hexStr.length() == 1) {
                    sb.append('0');
                }
                sb.append(hexStr);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return info;
        }
    }
}
