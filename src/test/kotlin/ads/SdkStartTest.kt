/*
 * Robolectric test of the SDK's preference stores over a start. A task queued before init runs
 * once state reaches 3, and an XML setting is copied into the file-backed store. A fresh store,
 * made after dropping the cache, reads the file rather than newer XML. A counter write then
 * reaches the SDK file alongside expbits.
 */
package ads

import android.content.Context
import androidx.work.testing.WorkManagerTestInitHelper
import app.ads.core.StatsRecorder
import app.browser.PrefStore
import app.browser.PrefsManager
import com.solretor.step_counter.MainActivity
import com.solretor.step_counter.runMainLooperUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/** The bundled SDK's start, set going by MainActivity when ads are on. */
@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theStoresLoadFromTheirFilesMigratingXmlOnceRunQueuedTasksAndKeepWhatTheSdkWrites() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // 0.25 differs from the 0.05 default given to readDouble below, so the check proves the
        // value came from this XML setting.
        app.getSharedPreferences("ab_pref_int", Context.MODE_PRIVATE).edit().putString("nbp", "0.25").commit()
        val queued = AtomicBoolean()
        PrefsManager.instance.runAfterInit { queued.set(true) }
        assertEquals(1, PrefsManager.instance.state)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        runMainLooperUntil { (PrefsManager.instance.state == 3 && queued.get()).takeIf { it } }
        assertEquals(0.25, StatsRecorder.readDouble("nbp", 0.05), 0.0)
        val settings = File(app.filesDir, "ab/ab_pref_int.dat")
        assertEquals("0.25", PrefStore(settings).apply { load() }.getString("nbp", null))
        // the XML preferences are read only while no file exists: after a restart the file wins
        app.getSharedPreferences("ab_pref_int", Context.MODE_PRIVATE).edit().putString("nbp", "0.5").commit()
        // Dropping the cached store makes the next PrefsStore load from scratch, as after a
        // process restart.
        PrefStore.stores.remove("ab_pref_int")
        val restarted = PrefsManager.instance.PrefsStore("ab_pref_int")
        PrefsManager.PrefsStore.init(restarted)
        assertEquals("0.25", restarted.store.getString("nbp", null))

        StatsRecorder.incrementCounter("counted")
        val sdk = File(app.filesDir, "ab/ab_sdk_pref.dat")
        // The count may reach the file after this call returns, so the file is reloaded on each
        // retry until it reads 1.
        runMainLooperUntil { PrefStore(sdk).apply { load() }.getInt("counted", 0).takeIf { it == 1 } }
        assertTrue(PrefStore(sdk).apply { load() }.getAll().containsKey("expbits"))
    }
}
