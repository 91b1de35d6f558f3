package app.main;

import com.solretor.step_counter.MainActivity;

import f6.o0_2;

public final class ConsentDismissCallback implements z7.b_2.a_2 {
    public final MainActivity activity;

    public ConsentDismissCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs after the consent form is dismissed, and also when showing it failed, then opens the
     * privacy form.
     */
    @Override
    public void a() {
        MainActivity activity = this.activity;
        int i = MainActivity.ZERO_VALUE;
        ed.s_2.l(activity, "this$0");
        o0_2 consentInformation = activity.consentInformation;
        if (consentInformation == null) {
            ed.s_2.t("consentInformation");
            throw null;
        }
        consentInformation.a.b.getInt("consent_status", 0);
        activity.showPrivacyForm();
    }
}
