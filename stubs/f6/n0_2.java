// Stand-in for Google's User Messaging Platform (not served here): an error inside the consent
// code; a() gives it as a FormError.
package f6;

import com.google.android.ump.FormError;

public final class n0_2 {
    private final int code;
    private final String message;

    public n0_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public FormError a() {
        return new FormError(code, message);
    }
}
