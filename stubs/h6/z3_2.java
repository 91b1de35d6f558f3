// Stand-in for Google Play Billing's bundled check helper (not served here): c fails on a null value.
package h6;

public final class z3_2 {
    private z3_2() {
    }

    public static Object c(Object value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
