/*
 * Checks two storage parts of the ads SDK. The first is a file-backed preference store, and a new
 * instance reads back what an earlier one committed once load() is called. The second is a queue
 * of app events whose contents outlive the list object that filled it, which the check reads back
 * through a freshly built list after the main looper has run.
 */
package ads

import android.os.Looper
import app.ads.core.PrefStore.SendAppEventsList
import app.browser.PrefStore
import app.browser.PrefsManager
import messages.AppEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The SDK's stores: its file-backed preferences and the queued events kept in them. */
@RunWith(RobolectricTestRunner::class)
class SdkStoresTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aStoreWritesEveryTypeToItsFileAndRemovesAndClears() {
        val file = File(app.filesDir, "store.dat")
        val store = PrefStore(file)
        // 1L shl 40 lies beyond Int range, so reading it back shows that a long keeps all its
        // bits.
        store.edit().putString("s", "text").putInt("i", 7).putLong("l", 1L shl 40)
            .putFloat("f", 1.5f).putBoolean("b", true).putString("gone", "x").commit()
        store.edit().remove("gone").commit()
        // A new instance on the same file shows that each commit reached the file and that remove
        // dropped only the gone key.
        val read = PrefStore(file).apply { load() }
        assertEquals(mapOf("s" to "text", "i" to 7, "l" to (1L shl 40), "f" to 1.5f, "b" to true), read.all)

        read.edit().clear().commit()
        assertEquals(emptyMap<String, Any>(), PrefStore(file).apply { load() }.all)
    }

    @Test
    fun theQueuedEventsKeepTheNewest32() {
        AdsManager.getInstance().init(app)
        // Polls every 10 ms, with no time limit, until PrefsManager reports state 3. The event
        // list is built only after that.
        while (PrefsManager.instance.state != 3) Thread.sleep(10)
        val events = SendAppEventsList(AppEvent.DEFAULT_INSTANCE.parserForType)
        for (i in 1..40) {
            val event = AppEvent.DEFAULT_INSTANCE.toBuilder()
            // copyOnWrite gives the builder its own instance, so setting the field directly leaves
            // DEFAULT_INSTANCE untouched and each event gets its own timestamp.
            event.copyOnWrite()
            (event.instance as AppEvent).timestamp = i.toLong()
            events.add(event.build())
        }
        shadowOf(Looper.getMainLooper()).idle()
        val stored = SendAppEventsList(AppEvent.DEFAULT_INSTANCE.parserForType)
        // Forty events go in and thirty-two are kept, so timestamps 1 to 8, the oldest, were
        // dropped.
        assertEquals((9L..40L).toList(), stored.map { (it as AppEvent).timestamp })
    }
}
