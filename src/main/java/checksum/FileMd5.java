/*
 * Streams the file through an MD5 digest in 8 KB blocks, so large files are never held whole in
 * memory, then formats each digest byte as two hex digits.
 */
package checksum;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a file's content, as lowercase hex. */
public final class FileMd5 {
    private FileMd5() {
    }

    public static String md5(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x keeps the leading zero, so byte 0x0a gives "0a" and the result is always 32
            // characters long.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
