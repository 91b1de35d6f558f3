// Stand-in for Google's User Messaging Platform (not served here): told when a consent form has
// been loaded (the name the callers use).
package z7;

import com.google.android.ump.ConsentForm;

public interface d_2 {
    void a(ConsentForm consentForm);
}
