/*
 * Shows an offerwall web page in a WebView as a full screen. createView reads the interstitial
 * options and ad source from its arguments and starts building the request URL on a background
 * thread through the lazy urlLoader. It then configures the WebView and its clients and wraps it
 * with a loading panel. The URL carries a gzipped, URL-safe Base64 protobuf request as its data
 * parameter, and loadPage loads it once it is built. The loading panel is hidden when page
 * progress passes a threshold or 2.5 seconds after loading starts, whichever comes first.
 */
package com.appbrain.ads;

import ads.internal.InterstitialLabels;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import api.AdKey;

import app.ads.core.EventLog;
import app.ads.core.BuilderFieldSetter;
import app.ads.core.InterstitialOptions;
import app.ads.core.ServerEndpoints;
import app.ads.core.StatsRecorder;
import core.LocalizedStrings;

import app.browser.AsyncTask;
import app.browser.LazyValue;
import browser.LocaleInfo;
import app.browser.Logger;
import app.browser.MainHandlers;
import app.browser.DeviceInfoBase;
import app.browser.PlatformSupport;
import app.browser.PrefStore;
import app.browser.PrefsManager;
import app.browser.Supplier;
import app.browser.WebViewFactory;

import ui.DisplayUtil;
import proto.AdType;
import proto.AdRequest;
import encoding.EncoderOptions;
import encoding.RequestEncoder;
import request.RequestProto;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public final class OfferwallPage extends AppBrainScreen {
    public static final RequestEncoder requestEncoder =
            new RequestEncoder(new EncoderOptions());
    public WebView webView;
    public String baseUrl;
    public AdType source;
    public AdJsInterface jsInterface;
    public LinearLayout container;
    public Bundle args;
    public InterstitialOptions offerwallOptions;
    public boolean loaded = false;
    public long startTime = SystemClock.elapsedRealtime();
    /**
     * Sources for which isAppPopup reports true; the set is unmodifiable, and a null source is
     * simply not contained.
     */
    public static final Set appPopupTypes = Collections.unmodifiableSet(new HashSet<AdType>(Arrays.asList(
            AdType.SKIPPED_INTERSTITIAL,
            AdType.DIRECT,
            AdType.USER_COMEBACK_INTERSTITIAL_EVENT,
            AdType.ACTIVITY_STARTED_INTERSTITIAL_EVENT
    )));
    /**
     * Builds the offerwall URL once and memoizes it, so the background prefetch in createView and
     * later loadPage calls share one result. It reads args, source, baseUrl and offerwallOptions,
     * so it must not be evaluated before createView has set them.
     */
    public LazyValue urlLoader =
            new LazyValue(new Supplier() {
                @Override
                public Object get() {
                    AdRequest.Builder builder =
                            (AdRequest.Builder) AdRequest.DEFAULT_INSTANCE.toBuilder();
                    int orientation =
                            themedContext.getResources().getConfiguration().orientation;
                    // Each direct write goes through copyOnWrite first so the builder's instance
                    // can be changed in place; the OR-ed mask marks the matching optional field as
                    // present next to its value.
                    builder.copyOnWrite();
                    AdRequest message = (AdRequest) builder.instance;
                    message.bitField0 |= 0x20;
                    message.orientation = orientation;
                    builder.setAdType(source);
                    // An absent "bt" argument gives -1, and then no banner type is sent at all.
                    int bannerType = args.getInt("bt", -1);
                    if (bannerType != -1) {
                        builder.copyOnWrite();
                        message = (AdRequest) builder.instance;
                        message.bitField0 |= 4;
                        message.bannerType = bannerType;
                    }
                    // containsKey is checked first because getBoolean would return false for a
                    // missing key, which would send a value the caller never gave.
                    if (args.containsKey("bo")) {
                        boolean bannerOverlapsContent = args.getBoolean("bo");
                        builder.copyOnWrite();
                        message = (AdRequest) builder.instance;
                        message.bitField0 |= 8;
                        message.bannerOverlapsContent = bannerOverlapsContent;
                    }
                    AdKey adId = offerwallOptions.adId;
                    if (adId != null) {
                        int id = adId.id;
                        builder.copyOnWrite();
                        message = (AdRequest) builder.instance;
                        message.bitField0 |= 0x40;
                        message.adId = id;
                    }

                    // "full" when back is blocked, "frag" otherwise, merged with the options'
                    // customAnalytics when given.
                    String mode = isBackBlocked() ? "full" : "frag";
                    String param = offerwallOptions.customAnalytics;
                    if (!TextUtils.isEmpty(param)) {
                        mode = InterstitialLabels.appendParam(param, "&", mode);
                    }
                    builder.setMode(mode);
                    // Picks the separator from baseUrl, so a base without a query becomes
                    // base?data=… and one that already has a query becomes base&data=….
                    String url = baseUrl + (!baseUrl.contains("?") ? "?" : "&")
                            + buildPostData(fieldSetter.createRequest(builder.build(), "ow",
                                    fieldSetter.infoProvider.collect(true, fieldSetter.extras)));
                    return url;
                }
            });

    public final BuilderFieldSetter fieldSetter;

    public OfferwallPage(Host host) {
        super(host);
        double random = Math.random();
        Objects.requireNonNull(StatsRecorder.Holder.instance);
        double logOfferwallChance = Double.parseDouble(
                PrefsManager.PrefsStore.await(PrefsManager.instance.extPrefs)
                        .getString("log_offerwall_chance", "0.0"));
        // The field setter supplies both the request wrapper and the device info collected into it
        // in urlLoader.
        fieldSetter = new BuilderFieldSetter(null);
    }

    @Override
    public View createView(Bundle args, Bundle savedState) {
        this.args = args;
        offerwallOptions =
                (InterstitialOptions) args.getSerializable("intlop");
        // Without options there is no ad id or analytics to build the request from, so no view is
        // created.
        if (offerwallOptions == null) {
            Logger.warnMessage("Can't show offerwall without options");
            return null;
        }
        source = AdType.fromId(args.getInt("src", -1));
        // The no-Play-Store source uses its own endpoint, and further down its JS interface has
        // tracking turned off.
        baseUrl = (source == AdType.NO_PLAY_STORE ?
                ServerEndpoints.noGooglePlayEndpoints : ServerEndpoints.offerwallEndpoints)
                .toString();

        // Starts building the URL while the WebView is still being set up, so the first loadPage
        // call can often load at once.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                urlLoader.get();
            }
        });

        // A null WebView ends setup here with no view, before any settings or clients are applied.
        webView = WebViewFactory.create(themedContext);
        if (webView == null) {
            return null;
        }
        jsInterface = new AdJsInterface(getHostActivity(), true, new AdJsInterface.Listener() {
            @Override
            public void onShowOfferWall() {
                // The offerwall cannot open itself again, so this request is only logged as an
                // error.
                Logger.errorMessage(
                        "AdJavaScriptInterface.showOfferWall() called from offerwall");
            }

            @Override
            public void onTrack() {
                EventLog.log(getAid(), 4);
            }

            @Override
            public void onClose() {
                closeIfNeeded();
            }
        }, offerwallOptions.adId);
        if (source == AdType.NO_PLAY_STORE) {
            jsInterface.setNoTracking();
        }

        StatsRecorder statsRecorder = StatsRecorder.Holder.instance;
        PrefStore prefStore = PrefsManager.instance.getSdkPrefs();
        long now = System.currentTimeMillis();
        long lastCacheClear = prefStore.getLong("last_cache_clear", 0L);
        // Clear the web view cache when the last clear is more than three days old
        if (lastCacheClear != 0L && now >= lastCacheClear) {
            if (now > 259200000L + lastCacheClear) {
                webView.clearCache(true);
            } else {
                now = lastCacheClear;
            }
        }
        if (now != lastCacheClear) {
            // The value is written under the store's lock, then counted as a pending write.
            // compareAndSet makes sure only one delayed save task is queued, 100 ms later, however
            // many writes arrive before it runs.
            synchronized (prefStore) {
                prefStore.values.put("last_cache_clear", now);
            }
            prefStore.pendingWrites.incrementAndGet();
            if (prefStore.saveScheduled.compareAndSet(false, true)) {
                MainHandlers.postDelayed(new PrefStore.SaveTask(prefStore), 100L);
            }
        }

        WebViewFactory.configure(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.addJavascriptInterface(jsInterface,
                "adApi");
        webView.setWebChromeClient(new OfferwallChromeClient());
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    final String failingUrl) {
                boolean detached = isHostDetached();
                // When offline with the host still attached, the user gets a toast and the screen
                // closes instead of showing the error page.
                if (!NetworkUtil.isNetworkAvailable() && !detached) {
                    Toast.makeText(themedContext, "You are not connected to the internet",
                            Toast.LENGTH_SHORT).show();
                    closeIfNeeded();
                    return;
                }

                WebViewFactory.Defaults defaults = WebViewFactory.DEFAULTS;
                // loadData percent-decodes its input, so the URL is escaped for HTML and for that decoding
                String retryUrl = TextUtils.htmlEncode(String.valueOf(failingUrl))
                        .replace("%", "%25").replace("#", "%23");
                // The colors use %23 for '#' for the same decoding reason, and the Cancel button
                // calls close through the "adApi" JavaScript interface.
                String html = "<html><body style=\"color: %23444; background-color: %23fff\"><h2>There was a network error.</h2><p>Please check your internet connection and <a href=\""
                        + retryUrl
                        + "\"> click here to try again</a>.</p><p><button onclick=\"adApi.close()\">Cancel</button></p></body></html>";

                view.loadData(html, "text/html", "utf-8");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once the host is detached, every navigation is swallowed.
                if (isHostDetached()) {
                    return true;
                }

                // Relative links, links under baseUrl and data: pages such as the error page stay
                // in the WebView; every other URL is first offered to LinkHandler.
                boolean hasDomain = !url.startsWith("/") && !url.startsWith(baseUrl) &&
                        !url.startsWith("data:");
                if (hasDomain) {
                    Uri uri = Uri.parse(url);
                    if (LinkHandler.openExternal(getHostActivity(), uri) ||
                            LinkHandler.isMarketLink(getHostActivity(), uri)) {
                        return true;
                    }
                }
                return false;
            }
        });

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

        container = new LinearLayout(themedContext);
        // This first call only loads if the background build has already finished; otherwise it
        // does nothing and the call after wrapping starts the load.
        loadPage(false);

        int padding = DisplayUtil.dpToPx(16.0F);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x88000000);
        background.setCornerRadius(padding);
        ProgressBar progressBar = new ProgressBar(themedContext);
        progressBar.setIndeterminate(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.LTGRAY));
        }
        TextView loadingText = new TextView(themedContext);
        loadingText.setText(LocalizedStrings.get(25, LocaleInfo.get().language));
        loadingText.setTextColor(Color.LTGRAY);
        loadingText.setPadding(0, padding, 0, 0);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        Objects.requireNonNull((DeviceInfoBase) PlatformSupport.getInstance());
        container.setBackground(background);
        container.setPadding(padding, padding, padding, padding);
        container.addView(progressBar, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(loadingText, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        View wrapped = ScreenOpener.wrap(webView, container);
        // The second call, with showSpinner set, builds the URL off the main thread if it still
        // isn't ready and loads it in onPostExecute.
        loadPage(true);

        return wrapped;
    }

    public void loadPage(boolean showSpinner) {
        // Guards against loading twice once the immediate path has run.
        if (loaded) {
            return;
        }

        final Runnable loader = new Runnable() {
            @Override
            public void run() {
                webView.loadUrl((String) urlLoader.get());
                // Fallback that hides the loading panel 2.5 s after loading starts, even if the
                // progress threshold is never passed.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress(OfferwallPage.this);
                    }
                }, 2500L);
            }
        };

        // When the lazy value is already initialized, get() returns without building again, so
        // loading can run synchronously here.
        if (urlLoader.initialized) {
            loader.run();
            loaded = true;
            return;
        }

        if (showSpinner) {
            new AsyncTask() {
                @Override
                public Object doInBackground() {
                    urlLoader.get();
                    return null;
                }

                @Override
                public void onPostExecute(Object result) {
                    loader.run();
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Encodes the request, serializes it, gzips the bytes and turns them into URL-safe Base64 with
     * no padding or line breaks, so the result can go straight into a query string as data=….
     */
    public static String buildPostData(RequestProto.Builder request) {
        requestEncoder.encode(request);
        byte[] data = ((RequestProto) request.build()).toByteArray();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            OutputStream os = new GZIPOutputStream(baos);
            os.write(data);
            os.flush();
            os.close();
        } catch (Exception ignored) {
        }
        byte[] toEncode = baos.toByteArray();
        String encoded = Base64.encodeToString(toEncode,
                Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
        return "data=" + encoded;
    }

    public static void hideProgress(OfferwallPage page) {
        // Called both from the delayed fallback and from progress updates; the checks let repeated
        // calls do nothing after the first and skip views whose host is gone.
        if (!page.isHostDetached() && page.container.getVisibility() != View.GONE) {
            page.container.setVisibility(View.GONE);
        }
    }

    @Override
    public String getScreenName() {
        return "offerwall";
    }

    @Override
    public boolean hasExitDialog() {
        // The back action first walks the WebView's history; true is returned only when a step
        // back was taken.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onShow() {
        PlatformSupport.getInstance().resumeWebView(webView);
    }

    @Override
    public void onPause() {
        PlatformSupport.getInstance().pauseWebView(webView);
        if (jsInterface != null) {
            jsInterface.pause();
        }
    }

    @Override
    public void onDestroyed() {
        // Turns JavaScript off so the page's scripts and the JS interface stop working after the
        // screen is destroyed.
        webView.getSettings().setJavaScriptEnabled(false);
    }

    @Override
    public boolean isAppPopup() {
        return appPopupTypes.contains(source);
    }

    public final class OfferwallChromeClient extends WebChromeClient {
        /**
         * Page progress, in the WebView's 0–100 scale, above which the loading panel is hidden;
         * read from stats with a default of 20.
         */
        public int progressThreshold;

        public OfferwallChromeClient() {
            StatsRecorder statsRecorder = StatsRecorder.Holder.instance;
            progressThreshold = StatsRecorder.readInt("ophs", 20);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true consumes page console messages, so they are not passed to the default
            // handling.
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                JsResult result) {
            // Alerts are confirmed at once and reported as handled, so the page never shows a
            // dialog and never waits on one.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hide the loading indicator once the page is far enough along
            if (newProgress > progressThreshold) {
                // Posted on every progress update past the threshold, which is harmless because
                // hideProgress does nothing once the panel is gone.
                MainHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress(OfferwallPage.this);
                    }
                });
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
