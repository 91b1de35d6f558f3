// Stand-in for a bundled Google Play Billing helper (not served here): n, see d4_2.
package h6;

public final class f4_2 {
    public static final d4_2 n = new d4_2();

    private f4_2() {
    }
}
