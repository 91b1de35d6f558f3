/*
 * Builds the app's main screen and starts its background pieces. It reads the RemoveAd flag from
 * the StepCounterApp_HomePref preferences to pick a layout, requests consent information and asks
 * for activity-recognition permission. It then wires the tab bar to a pager that cannot be swiped,
 * makes sure StepsService is running and schedules the hourly MyWorker. When ads are allowed, it
 * fetches ad configuration in the background, sets up the ad managers, and shows either an
 * adaptive AdMob banner or a FallbackBanner in the adViewBanner container. Banner clicks are
 * counted per date in preferences, and that count caps how often the real banner is loaded.
 */
package com.solretor.step_counter

import android.Manifest
import android.app.ActivityManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import ads.AdmobAnalytics
import ads.AdsManager
import ads.FallbackBanner
import app.main.AdConfigCallback
import app.main.Interstitial
import app.main.ProductQueryListener
import app.main.ConsentFormLoadListener
import app.main.KnnUtils
import app.main.PageChangeListener
import app.main.StartupLogger
import app.main.StepsPagerAdapter
import app.main.TabSelectedListener
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.material.tabs.TabLayout
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import app.browser.MainHandlers
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request

class MainActivity : AppCompatActivity() {

    /**
     * Fetched only when ads are enabled and a network is available; the response is handed to
     * AdConfigCallback.
     */
    private val adsIdUrl = "https://config.example/adsId/StepCounter.txt"

    private lateinit var billingClient: BillingClient
    /**
     * Default for the banner unit when preferences hold no bannerAd string; the unit actually
     * loaded is read from preferences in onCreate.
     */
    private var bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID"
    @JvmField val defaultBannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID"
    @JvmField val testBannerAdUnitId = "YOUR_TEST_BANNER_AD_UNIT_ID"

    private lateinit var preferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor


    private lateinit var adContainerView: FrameLayout


    // Load Ads Manually
    private lateinit var mobileAdsManager : AdsManager
    private lateinit var adView: AdView
    /**
     * Prefix of a per-date preference key, clickedToday-<date>, so each date gets its own click
     * counter and counts from earlier dates are no longer read.
     */
    private val clickedTodayKey = "clickedToday"
    @JvmField val removeAdKey = "RemoveAd"
    /**
     * Clicks allowed per date: once the counter reaches this value, the banner is hidden, and
     * later launches on that date add a FallbackBanner instead of loading an ad.
     */
    @JvmField val maxClicksPerDay = 2

    // Banner Variable
    @JvmField val defaultChoiceBanner = 1
    /**
     * Overwritten in onCreate from the choiceBanner preference; only the value 1 selects the AdMob
     * banner, and any other value selects the FallbackBanner.
     */
    private var choiceBanner = defaultChoiceBanner

    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    // for Consent
    lateinit var consentInformation: ConsentInformation
    lateinit var consentForm: ConsentForm
    companion object {
        const val ZERO_VALUE = 0
    }

    @JvmField val interAdIntervalSeconds = 90
    lateinit var interstitialBuilder: Interstitial

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        preferences = getSharedPreferences("StepCounterApp_HomePref", MODE_PRIVATE)
        // getPreferences here is this class's no-argument accessor, which returns the field
        // assigned just above, so this line must stay after that assignment or the lateinit access
        // throws.
        editor = getPreferences().edit()

        billingClient = BillingClient.newBuilder(this)
            .setListener { _, _ -> }
            .enablePendingPurchases()
            .build()
        // The purchase listener passed to the builder ignores updates; the connection result goes
        // to ProductQueryListener, which receives the client and this activity.
        billingClient.startConnection(ProductQueryListener(billingClient, this))
        // A RemoveAd value of 0 means ads are shown. Any other value picks the no-ads layout, and
        // the same adCheck further down then skips all ad setup.
        val adCheck = getPreferences().getInt(removeAdKey, ZERO_VALUE)
        if (adCheck == ZERO_VALUE) {
            setContentView(R.layout.activity_main)
        } else {
            setContentView(R.layout.activity_main_noads)
        }

        // Set tag for under age of consent. Here false means users are not under age
        // of consent.
        val params: ConsentRequestParameters = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
            .build()

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // The update runs asynchronously: success is routed to ConsentFormLoadListener and a
        // failure is only logged with its code and message, so startup continues either way.
        consentInformation.requestConsentInfoUpdate(this, params,
            ConsentFormLoadListener(this),
            {
                    requestConsentError ->
                Log.w("AppTag", String.format("%s: %s", requestConsentError.errorCode, requestConsentError.message))
            })

        /*----------------------------------------------------------------*/
        /*******************    Activity Recognition Permission Request   *******************/
        /*----------------------------------------------------------------*/

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= 29){
            // The runtime permission exists only from API 29, which is why the SDK check guards
            // the request.
            requestPermissions(arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), 18)
        }

        choiceBanner = getPreferences().getInt("choiceBanner", defaultChoiceBanner)


        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)

        // The page count comes from the tabs in the inflated layout, so pages and tabs stay
        // matched.
        val pagerAdapter = StepsPagerAdapter(this, tabLayout.tabCount)
        viewPager.adapter = pagerAdapter

        // Disable ViewPager swapping
        viewPager.isUserInputEnabled = false

        // With swiping turned off, pages change only through code; both listeners receive this
        // activity, whose getters below expose the pager and tab layout.
        viewPager.registerOnPageChangeCallback(PageChangeListener(this))
        tabLayout.addOnTabSelectedListener(TabSelectedListener(this))

        // Start the step counting service if it is not running yet
        var serviceRunning = false

        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Scans the running services by class name, and StepsService is started only when none
        // matches, so reopening the activity avoids a second startService call.
        val runningServices = activityManager.getRunningServices(Int.MAX_VALUE)
        for (service in runningServices) {
            if (StepsService::class.java.name == service.service.className) {
                serviceRunning = true
                break
            }
        }

        if (!serviceRunning) {
            startService(Intent(this, StepsService::class.java))
        }

        // The water-intake reminder runs hourly; MyWorker decides by the hour whether to post.
        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork("MyWorker",
            ExistingPeriodicWorkPolicy.KEEP, PeriodicWorkRequest.Builder(MyWorker::class.java, 1, TimeUnit.HOURS).build())

        // Same check as the layout choice: with ads removed, none of the ad objects below are
        // created, so adContainerView, adView and interstitialBuilder stay unassigned.
        if (adCheck == ZERO_VALUE) {

            if(KnnUtils.isNetworkAvailable(applicationContext)) {
                val currentLocalRequest = Request.Builder().url(adsIdUrl).get().build()
                // The client accepts both plain HTTP and TLS connections, using every TLS version
                // and cipher suite the platform has enabled.
                val client = OkHttpClient.Builder()
                    .connectionSpecs(listOf(ConnectionSpec.CLEARTEXT,
                        ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                            .allEnabledTlsVersions()
                            .allEnabledCipherSuites()
                            .build()))
                    .build()
                val mainResponse = client.newCall(currentLocalRequest)
                val callback = AdConfigCallback(this)
                // enqueue returns at once and the callback runs later on an OkHttp thread, so the
                // banner setup below does not wait for it.
                mainResponse.enqueue(callback)
            }

            mobileAdsManager = AdsManager.getInstance()

            mobileAdsManager.init(applicationContext)
            interstitialBuilder = Interstitial()
            interstitialBuilder.preload(applicationContext)

            if(choiceBanner == 1) {

                /*----------------------------------------------------------------*/
                /*******************      Initialize Ads Mob      *******************/
                /*----------------------------------------------------------------*/
                MobileAds.initialize(applicationContext, StartupLogger.instance)

                adContainerView = findViewById(R.id.adViewBanner)
                adView = AdView(this)

                /*----------------------------------------------------------------*/
                /*******************       Show Banner Ad        *******************/
                /*----------------------------------------------------------------*/
                adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getAdSize()))
                // The bannerAd preference takes priority over bannerAdUnitId; toString turns the
                // nullable result into a String.
                val bannerAd = preferences.getString("bannerAd",  bannerAdUnitId).toString()
                adView.setAdUnitId(bannerAd)
                adContainerView.addView(adView)

                // Resetting the Current Date once a New Day has begun
                val currentDate = KnnUtils.currentDate()
                // For a date string D the key is clickedToday-D; a new date gives a new key whose
                // missing value reads as 0, which resets the cap each day.
                val key = "$clickedTodayKey-$currentDate"
                val clickedToday = preferences.getInt(key, ZERO_VALUE)

                // Under the cap the banner loads. At or above it, for example with 2 clicks
                // already stored, a FallbackBanner is added next to the AdView, which is never
                // asked to load.
                if (clickedToday < maxClicksPerDay) {
                    adView.visibility = View.VISIBLE
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                } else {
                    val banner = FallbackBanner(applicationContext)
                    adContainerView.addView(banner)
                }

                adView.setAdListener(object : AdListener() {
                    override fun onAdClosed() {}
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Clearing the container removes the AdView before the FallbackBanner is
                        // added, so after a failed load only the fallback remains; an analytics
                        // task is posted through MainHandlers first.
                        adContainerView.removeAllViews()
                        val admobAnalytics = AdmobAnalytics(applicationContext)
                        MainHandlers.post(admobAnalytics)
                        val banner = FallbackBanner(applicationContext)
                        adContainerView.addView(banner)
                    }
                    override fun onAdLoaded() {
                    }
                    override fun onAdOpened() {}
                    override fun onAdClicked() {
                        val currentDate = KnnUtils.currentDate()
                        val key = "$clickedTodayKey-$currentDate"
                        // Increments the stored count: the first click stores 1 and the second
                        // stores 2, which equals maxClicksPerDay and hides the banner; INVISIBLE
                        // keeps the banner's space in the layout.
                        val clickedToday = preferences.getInt(key, ZERO_VALUE) + 1
                        val editor = preferences.edit()
                        editor.putInt(key, clickedToday)
                        editor.apply()

                        if (clickedToday >= maxClicksPerDay) {
                            adView.visibility = View.INVISIBLE
                        }
                    }
                })
            } else {
                // Looked up again here because adContainerView is otherwise assigned only inside
                // the banner branch.
                adContainerView = findViewById(R.id.adViewBanner)
                val banner = FallbackBanner(applicationContext)
                adContainerView.addView(banner)

            }



        }

    }

    //Get an ad size
    private fun getAdSize(): Int {
        // Returns the screen width in dp for the adaptive banner: for example, 1080 px at density
        // 2.75 gives 392.7, which is truncated to 392. From API 30 the activity's display is used,
        // and before that the window manager's default display.
        val displayMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.display?.getRealMetrics(displayMetrics)
        } else {
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        val adWidthPixels =   displayMetrics.widthPixels.toFloat()
        val density = displayMetrics.density
        return (adWidthPixels / density).toInt()
    }

    fun showPrivacyForm() {
        // Loads the consent form on demand with the same listener used at startup; a load error
        // goes to the empty lambda and is ignored.
        UserMessagingPlatform.loadConsentForm(this, ConsentFormLoadListener(this)) { }
    }

    /**
     * These accessors return lateinit fields, so calling them before onCreate assigns those fields
     * throws UninitializedPropertyAccessException.
     */
    fun getPreferences(): SharedPreferences {
        return preferences
    }
    fun getEditor(): SharedPreferences.Editor {
        return editor
    }
    fun getTabLayout() : TabLayout {
        return tabLayout
    }
    fun getViewPager() : ViewPager2 {
        return viewPager
    }
}
