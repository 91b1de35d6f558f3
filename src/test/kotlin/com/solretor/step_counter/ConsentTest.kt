/*
 * Starts MainActivity with ads removed and watches the consent form through Robolectric's dialog
 * records and the consent_status value that ConsentInformationImpl keeps in its preference store.
 * With a network the form shows, and pressing its button stores a new status that keeps later
 * starts from showing the form again. With no active network nothing is shown and the activity
 * keeps running.
 */
package com.solretor.step_counter

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Button
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.gms.internal.consent_sdk.ConsentInformationImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun noAds() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        app.getSharedPreferences("StepCounterApp_HomePref", Context.MODE_PRIVATE).edit().putInt("RemoveAd", 1).commit()
    }

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Reads 0 when no status was ever stored.
     */
    private fun status(activity: MainActivity) = (activity.consentInformation as ConsentInformationImpl).store.preferences.getInt("consent_status", 0)

    @Test
    fun theFormShowsWhileConsentIsRequiredAndDismissingItStoresConsent() {
        val activity = start()
        val form = ShadowDialog.getLatestDialog()
        assertTrue(form.isShowing)
        // The status is 2 while the form is up and becomes 3 once it is dismissed.
        assertEquals(2, status(activity))

        form.window!!.decorView.findFirst<Button>()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(form.isShowing)
        assertEquals(3, status(activity))
        // showPrivacyForm reloaded the form without showing it again
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        start()
        // The count stays at 1 across a new start, so the stored status keeps the form from
        // showing again.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun aConsentErrorIsOnlyLoggedAndTheAppCarriesOn() {
        // Clearing the active network is what makes the consent request end in error.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = start()
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        assertEquals(0, status(activity))
        assertFalse(activity.isFinishing)
    }
}
