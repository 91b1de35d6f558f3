package app.main;

import com.solretor.step_counter.MainActivity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import uc.z;

/**
 * Reads a "banner;inter;clickLimit;choiceBanner" body and stores the four values in preferences.
 */
public final class AdConfigCallback implements uc.e_2 {
    public final MainActivity activity;

    public AdConfigCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(uc.d_2 call, final z response) {
        ed.s_2.l(call, "call");
        ed.s_2.l(response, "response");

        ed.f_2 source = response.s.e();
        // At most 99999 bytes of the body are read; anything beyond that is dropped before
        // decoding.
        source.i(99999L);
        ed.d_2 buffer = source.n().clone();
        if (buffer.n > 99999L) {
            ed.d_2 output = new ed.d_2();
            output.S(buffer, 99999L);
            buffer.c();
            buffer = output;
        }

        uc.t_2 contentType = response.s.d();
        String body;
        try {
            // This charset is used when the content type names none or names one Charset rejects.
            Charset charset = vc.b_2.i;
            if (contentType != null) {
                try {
                    String charsetName = contentType.b;
                    if (charsetName != null) {
                        charset = Charset.forName(charsetName);
                    }
                } catch (IllegalArgumentException e) {
                    // unknown charset: keep the default
                }
            }
            body = buffer.a0(vc.b_2.b(buffer, charset));
        } finally {
            // The buffer is closed even when decoding throws.
            vc.b_2.e(buffer);
        }

        // Remove every line break from the body.
        int index = oc.g_2.q(body, "\n", 0, false);
        if (index >= 0) {
            int capacity = body.length() - 1 + 0;
            if (capacity < 0) {
                throw new OutOfMemoryError();
            }
            StringBuilder builder = new StringBuilder(capacity);
            int start = 0;
            // Each newline is replaced by nothing, so "id1;id2;3;1\n" becomes "id1;id2;3;1".
            do {
                builder = builder.append(body, start, index).append("");
                start = index + 1;
                if (index >= body.length()) {
                    break;
                }
                index = oc.g_2.q(body, "\n", start, false);
            } while (index > 0);
            body = builder.append(body, start, body.length()).toString();
            ed.s_2.k(body, "stringBuilder.append(this, i, length).toString()");
        }

        List adEntries = oc.g_2.w(body, new String[]{";"});

        // A body with fewer than four parts leaves the stored values untouched; parts after the
        // fourth are ignored.
        if (adEntries.size() >= 4) {
            try {
                this.activity.getEditor().putString("bannerAd", (String) adEntries.get(0));
                this.activity.getEditor().putString("interAd", (String) adEntries.get(1));
                // A non-numeric limit throws here, before commit. The catch then overwrites all
                // four pending keys with defaults.
                this.activity.getEditor().putInt("clickDayLimit", Integer.parseInt((String) adEntries.get(2)));
                this.activity.getEditor().putInt("choiceBanner", Integer.parseInt((String) adEntries.get(3)));
                this.activity.getEditor().commit();
            } catch (Exception e) {
                this.activity.getEditor().putString("bannerAd", this.activity.defaultBannerAdUnitId);
                this.activity.getEditor().putString("interAd", this.activity.testAdUnitId);
                this.activity.getEditor().putInt("clickDayLimit", this.activity.maxClicksPerDay);
                this.activity.getEditor().putInt("choiceBanner", this.activity.defaultChoiceBanner);
                this.activity.getEditor().commit();
            }
        }
    }

    /**
     * A network failure leaves the stored ad settings unchanged.
     */
    @Override
    public void b(uc.d_2 call, IOException e) {
        ed.s_2.l(call, "call");
        ed.s_2.l(e, "e");
    }
}
