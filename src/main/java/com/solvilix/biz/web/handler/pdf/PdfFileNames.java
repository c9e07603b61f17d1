/*
 * Builds a file-system-safe PDF file name from a title and a URL. buildFileName runs a fixed
 * pipeline: strip repeated .pdf suffixes, replace reserved and control characters with
 * underscores, trim spaces, tabs and dots at both ends, cap the UTF-8 length, and trim again.
 * Whenever the name comes out empty, it falls back to a short MD5 hex prefix of the URL. The
 * extension is appended last, so the result is at most 204 bytes.
 */
package com.solvilix.biz.web.handler.pdf;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * PDF 文件名：
 * - 主名来自传入的名称，去掉结尾的 .pdf。
 * - 统一追加 .pdf，并把所有非法字符替换为下划线。
 * - 按 UTF-8 字节截断到 200 内。
 * - 主名为空或只剩空格、制表符和点时退回到 URL 哈希。
 */
final class PdfFileNames {

    /**
     * Four digest bytes give an eight-character hex fallback name.
     */
    private static final int MD5_PREFIX_HEX_BYTES = 4;
    private static final int MD5_PREFIX_HEX_LENGTH = MD5_PREFIX_HEX_BYTES * 2;
    private static final int MAX_FILE_NAME_BYTES = 200;
    private static final String PDF_EXTENSION = ".pdf";
    private static final String FALLBACK_NAME_PREFIX = "pdf";

    @NonNull
    static String buildFileName(@Nullable String rawName, @Nullable String url) {
        String withoutPdfSuffix = stripPdfSuffix(rawName);
        String sanitizedName = sanitizeFileName(withoutPdfSuffix);
        String trimmedName = trimSpaces(sanitizedName);
        // Example: "Report.PDF.pdf" strips to "Report" and ends as "Report.pdf", while "  ..  "
        // trims to empty and uses the URL hash instead.
        String baseName = truncateUtf8(TextUtils.isEmpty(trimmedName) ? md5Prefix(url) : trimmedName, MAX_FILE_NAME_BYTES);
        // Truncation can leave a trailing space or dot, or drop a split character, so the name is
        // trimmed again; if nothing remains, the hash is used.
        baseName = trimSpaces(baseName);
        if (TextUtils.isEmpty(baseName)) {
            baseName = md5Prefix(url);
        }
        return baseName + PDF_EXTENSION;
    }

    private static String stripPdfSuffix(@Nullable String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String result = name;
        // Strips the suffix case-insensitively and repeatedly, so "a.pdf.PDF" becomes "a".
        while (result.length() >= PDF_EXTENSION.length()) {
            int suffixStart = result.length() - PDF_EXTENSION.length();
            if (!result.regionMatches(true, suffixStart, PDF_EXTENSION, 0, PDF_EXTENSION.length())) {
                break;
            }
            result = result.substring(0, suffixStart);
        }
        return result;
    }

    private static String sanitizeFileName(String raw) {
        if (raw.isEmpty()) {
            return raw;
        }

        StringBuilder builder = new StringBuilder(raw.length());
        for (int i = 0; i < raw.length(); i++) {
            char current = raw.charAt(i);
            // Characters below 32 and the nine reserved characters each become '_', so "a/b:c"
            // becomes "a_b_c".
            if (current < 32
                    || current == '/'
                    || current == '\\'
                    || current == ':'
                    || current == '*'
                    || current == '?'
                    || current == '"'
                    || current == '<'
                    || current == '>'
                    || current == '|') {
                builder.append('_');
            } else {
                builder.append(current);
            }
        }
        return builder.toString();
    }

    private static String trimSpaces(String value) {
        int start = 0;
        int end = value.length();
        while (start < end && isTrimmableChar(value.charAt(start))) {
            start++;
        }
        while (end > start && isTrimmableChar(value.charAt(end - 1))) {
            end--;
        }
        return value.substring(start, end);
    }

    private static boolean isTrimmableChar(char value) {
        // Dots are trimmed as well, so a name such as "..pdf" reduces to empty and triggers the
        // hash fallback.
        return value == ' ' || value == '\t' || value == '.';
    }

    private static String truncateUtf8(String value, int maxBytes) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length <= maxBytes) {
            return value;
        }

        // Only the first maxBytes bytes are decoded, and a multi-byte character cut at the
        // boundary is dropped as malformed input. Example: 199 ASCII bytes followed by a
        // three-byte character decode to 199 chars. The CharBuffer is large enough because every
        // char needs at least one byte.
        ByteBuffer buffer = ByteBuffer.wrap(bytes, 0, maxBytes);
        CharBuffer characters = CharBuffer.allocate(maxBytes);
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.IGNORE)
                .onUnmappableCharacter(CodingErrorAction.IGNORE);
        decoder.decode(buffer, characters, true);
        ((Buffer) characters).flip();
        return characters.toString();
    }

    private static String md5Prefix(@Nullable String url) {
        // A null or empty URL hashes the fixed seed "pdf", so the fallback name is still
        // deterministic.
        String seed = TextUtils.isEmpty(url) ? FALLBACK_NAME_PREFIX : url;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(MD5_PREFIX_HEX_LENGTH);
            for (int i = 0; i < MD5_PREFIX_HEX_BYTES; i++) {
                // Masking with 0xff keeps negative bytes as two hex digits instead of
                // sign-extended values.
                builder.append(String.format("%02x", bytes[i] & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException ignored) {
            // Without MD5, the hex form of String.hashCode is used, which is at most eight
            // characters.
            return Integer.toHexString(seed.hashCode());
        }
    }
}
