// Stand-in for Google Play Billing's bundled check helper (not served here): n fails on a null element.
package w;

public final class d_2 {
    private d_2() {
    }

    public static void n(Object element, int index) {
        if (element == null) {
            throw new NullPointerException("at index " + index);
        }
    }
}
