/*
 * Each char's full 16 bits are xored in before the multiply, and overflow wraps modulo 2^64.
 */
package app.browser;

/**
 * The SDK's 64-bit string hash (seeds and flag bits in app.browser.StartupTask): FNV-1a over the
 * UTF-16 chars.
 */
public final class StringHash {
    public static long fnv1a(String s) {
        long hash = 0xcbf29ce484222325L;
        for (int i = 0; i < s.length(); i++) {
            hash ^= s.charAt(i);
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}
