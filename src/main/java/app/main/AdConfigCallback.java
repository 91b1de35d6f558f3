/*
 * Fetches an ad configuration body over OkHttp and stores it through the activity's preference
 * editor. onResponse reads at most 99999 bytes, decodes them, joins the lines and splits them on
 * semicolons. With at least four fields it writes two ad unit strings and two integers, and a
 * parse failure writes the activity's defaults instead. Fewer than four fields, or a failed call,
 * leave the stored values untouched.
 */
package app.main;

import com.solretor.step_counter.MainActivity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.Response;
import okhttp3.internal.Util;

public final class AdConfigCallback implements okhttp3.Callback {
    public final MainActivity activity;

    public AdConfigCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(okhttp3.Call call, final Response response) throws IOException {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        okio.BufferedSource source = response.body().source();
        // request may buffer more than was asked for, so the clone of the buffered bytes is capped
        // just below.
        source.request(99999L);
        okio.Buffer buffer = source.getBuffer().clone();
        // Bytes past the first 99999 are dropped: write moves exactly that many bytes into output,
        // and the rest of the clone is cleared.
        if (buffer.size() > 99999L) {
            okio.Buffer output = new okio.Buffer();
            output.write(buffer, 99999L);
            buffer.clear();
            buffer = output;
        }

        okhttp3.MediaType contentType = response.body().contentType();
        String body;
        try {
            // UTF-8 is used unless Content-Type names a charset; Charset.forName signals bad or
            // unsupported names with subclasses of IllegalArgumentException, which fall back to
            // UTF-8.
            Charset charset = StandardCharsets.UTF_8;
            if (contentType != null) {
                try {
                    String charsetName = contentType.parameter("charset");
                    if (charsetName != null) {
                        charset = Charset.forName(charsetName);
                    }
                } catch (IllegalArgumentException e) {
                    // unknown charset: keep the default
                }
            }
            // A byte order mark at the start of the body overrides the chosen charset.
            body = buffer.readString(Util.readBomAsCharset(buffer, charset));
        } finally {
            // The buffer and the response are closed even when decoding throws.
            Util.closeQuietly(buffer);
            Util.closeQuietly(response);
        }

        // Remove every line break from the body.
        int index = StringsKt.indexOf(body, "\n", 0, false);
        if (index >= 0) {
            int capacity = body.length() - 1 + 0;
            if (capacity < 0) {
                throw new OutOfMemoryError();
            }
            StringBuilder builder = new StringBuilder(capacity);
            int start = 0;
            do {
                builder = builder.append(body, start, index).append("");
                start = index + 1;
                if (index >= body.length()) {
                    break;
                }
                index = StringsKt.indexOf(body, "\n", start, false);
            } while (index > 0);
            body = builder.append(body, start, body.length()).toString();
            Intrinsics.checkNotNullExpressionValue(body, "stringBuilder.append(this, i, length).toString()");
        }

        // Example: a body of A;B;3;1 stores bannerAd A, interAd B, clickDayLimit 3 and
        // choiceBanner 1; any fields past the fourth are ignored.
        List adEntries = StringsKt.split(body, new String[]{";"}, false, 0);

        if (adEntries.size() >= 4) {
            // Nothing is committed until all four puts succeed. If parseInt throws, the two
            // strings already put are overwritten by the defaults before the single commit in the
            // catch.
            try {
                this.activity.getEditor().putString("bannerAd", (String) adEntries.get(0));
                this.activity.getEditor().putString("interAd", (String) adEntries.get(1));
                this.activity.getEditor().putInt("clickDayLimit", Integer.parseInt((String) adEntries.get(2)));
                this.activity.getEditor().putInt("choiceBanner", Integer.parseInt((String) adEntries.get(3)));
                this.activity.getEditor().commit();
            } catch (Exception e) {
                this.activity.getEditor().putString("bannerAd", this.activity.defaultBannerAdUnitId);
                this.activity.getEditor().putString("interAd", this.activity.testBannerAdUnitId);
                this.activity.getEditor().putInt("clickDayLimit", this.activity.maxClicksPerDay);
                this.activity.getEditor().putInt("choiceBanner", this.activity.defaultChoiceBanner);
                this.activity.getEditor().commit();
            }
        }
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(e, "e");
    }
}
