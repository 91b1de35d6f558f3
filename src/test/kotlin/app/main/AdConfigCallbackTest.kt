/*
 * Feeds AdConfigCallback a canned HTTP 200 response and reads back what it wrote to the
 * StepCounterApp_HomePref preferences. Each case builds MainActivity first, with the test
 * WorkManager initialised and ads marked removed, then hands that activity to a new callback. The
 * call object is never executed; it is only passed as the callback's argument.
 */
package app.main

import android.content.Context
import androidx.work.testing.WorkManagerTestInitHelper
import com.solretor.step_counter.MainActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException

/** The remote ad configuration: `banner;inter;limit;choice`, stored in the home preferences. */
@RunWith(RobolectricTestRunner::class)
class AdConfigCallbackTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("StepCounterApp_HomePref", Context.MODE_PRIVATE)
    private val request = Request.Builder().url("https://config.example/adsId/StepCounter.txt").build()
    private val call = OkHttpClient().newCall(request)

    private fun answer(body: String) {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // Written before the activity is built, so the activity's setup already sees it.
        prefs.edit().putInt("RemoveAd", 1).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val response = Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(body.toResponseBody("text/plain; charset=utf-8".toMediaType())).build()
        AdConfigCallback(activity).onResponse(call, response)
    }

    /**
     * The null and -1 fallbacks tell a key that was never written apart from any stored value.
     */
    private fun stored() = listOf(prefs.getString("bannerAd", null), prefs.getString("interAd", null),
        prefs.getInt("clickDayLimit", -1), prefs.getInt("choiceBanner", -1))

    @Test
    fun aFullBodyIsStoredWithItsLineBreaksDropped() {
        // Dropping the line breaks turns this body into unit-b;unit-i;5;0, which gives four fields
        // in the order banner, inter, limit, choice.
        answer("unit-b;unit\n-i;5;\n0\n")
        assertEquals(listOf("unit-b", "unit-i", 5, 0), stored())
    }

    @Test
    fun aNonNumberRestoresTheDefaults() {
        answer("unit-b;unit-i;five;0")
        assertEquals(listOf("YOUR_BANNER_AD_UNIT_ID", "YOUR_TEST_BANNER_AD_UNIT_ID", 2, 1), stored())
    }

    @Test
    fun aShortBodyOrAFailedCallChangesNothing() {
        // Three fields are one short, so the callback stores nothing, and the failed call that
        // follows leaves the keys unwritten too.
        answer("unit-b;unit-i;5")
        AdConfigCallback(Robolectric.buildActivity(MainActivity::class.java).setup().get()).onFailure(call, IOException("offline"))
        assertEquals(listOf(null, null, -1, -1), stored())
    }
}
