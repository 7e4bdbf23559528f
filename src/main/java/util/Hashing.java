/*
 * Turns text into a SHA-256 digest written as lowercase hex, two characters per byte.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Text hashing. */
public final class Hashing {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private Hashing() {
    }

    /** Returns the lowercase hex SHA-256 of the UTF-8 bytes of text. */
    public static String hash(String text) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256, so its absence is treated as
            // unrecoverable.
            throw new IllegalStateException("SHA-256 not available", e);
        }
        char[] hex = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The high nibble comes first. A byte of -85 (0xab) gives (b >> 4) & 0x0f = 10, 'a',
            // and b & 0x0f = 11, 'b'; the mask drops the sign bits that >> copies in. The 32
            // digest bytes yield 64 characters.
            hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
        }
        return new String(hex);
    }
}
