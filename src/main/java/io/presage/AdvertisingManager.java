/*
 * Coordinates interstitial ad loading, ad display and EULA checks. Public calls such as load,
 * show, serveAd, checkEula and acceptEula first store the caller's handler and check that the SDK
 * is started. Where a rate limit applies they check it, then hand a task to a cached pool of
 * low-priority threads. Those tasks call back into requestAdSync, precacheAds and showAd, and
 * results return through the notify methods. Each notify method posts a small Runnable to the main
 * thread, and that Runnable reads the handler fields only when it runs. The fields shared between
 * the tasks hold the last ad sync JSON, its parsed response, the precache count and the load and
 * show timestamp windows.
 */
package io.presage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.presage.ads.AdDisplayFactory;
import io.presage.adsync.AdPresenter;
import io.presage.adsync.AdSyncResponse;
import io.presage.core.CachedAsset;
import io.presage.core.SdkConfig;
import io.presage.helper.ActivityHook;
import io.presage.listener.AdEventListener;
import io.presage.network.RequestMetadata;
import io.presage.util.AdCache;
import io.presage.util.BackgroundExecutor;
import io.presage.util.CacheLogEntry;
import io.presage.util.CacheLogger;
import io.presage.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisingManager implements IEulaHandler, AdEventListener {

    public static final String TAG = AdvertisingManager.class.getSimpleName();

    /**
     * The pool built in the constructor uses this factory, so every worker gets the same name and
     * the minimum Java thread priority.
     */
    private final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable r) {
            final Thread thread = new Thread(r);
            thread.setName("PRESAGE_ADVERTISING");
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };

    /**
     * Holds the application context rather than the one passed in, so the manager never keeps an
     * Activity.
     */
    Context context;

    /**
     * Public entry points treat a null executor like an unstarted SDK and report no ad, or EULA
     * not found.
     */
    ExecutorService executor;

    /**
     * Bound to the main looper, so every handler callback is delivered on the main thread.
     */
    private Handler mainHandler;

    AdCache adCache;

    AdPresenter adPresenter;

    /**
     * Replaced by each load, show or serveAd call and set to null by clear(). Notifiers read it
     * when they run, so a result goes to whichever handler is set at that moment.
     */
    IADHandler adHandler;

    /**
     * Set by checkEula and cleared by clear(); EULA notifiers read it when they run.
     */
    IEulaHandler eulaHandler;

    /**
     * The last ad sync result, with remote asset URLs rewritten for campaigns already cached.
     * CanShowTask, ShowTask and CanShowRunnable read it after calling requestAdSync.
     */
    JSONObject adSyncJson;

    /**
     * The parsed form of the latest network ad sync body. It is used for precaching and for
     * looking up campaigns by id.
     */
    AdSyncResponse adSyncResponse;

    /**
     * 0 means no valid load call has set a count yet, and requestAdSync then substitutes the
     * configured default.
     */
    private int adsToPrecache;

    /**
     * Wall-clock milliseconds when the last network ad sync began; it sets the freshness window of
     * the cached result.
     */
    private long lastAdSyncTime;

    /**
     * Timestamps of accepted load calls, oldest first; checkLoadLimit reads and trims it.
     */
    private LinkedList<Long> loadTimestamps;

    /**
     * Timestamps of accepted show calls, oldest first; checkShowLimit and isShowLimited read it.
     */
    private LinkedList<Long> showTimestamps;

    private String campaignToLoad;

    /**
     * Records ad syncs, loads, shows and canShow results.
     */
    CacheLogger cacheLogger = new CacheLogger();

    public AdvertisingManager(Context context, ActivityHook hooker) {
        this.context = context.getApplicationContext();
        executor = Executors.newCachedThreadPool(threadFactory);
        mainHandler = new Handler(Looper.getMainLooper());
        // The presenter gets this manager as its event listener, so its events return through
        // onAdAvailable, onAdClosed and the other listener methods.
        adPresenter = new AdPresenter(this.context,
                                              SdkConfig.getInstance().getApiClient(),
                                              hooker, "ad", this,
                                              AdDisplayFactory.create(this.context)
        );
        adCache = new AdCache(this.context);
        loadTimestamps = new LinkedList<Long>();
        showTimestamps = new LinkedList<Long>();
        adsToPrecache = 0;
        campaignToLoad = null;
    }

    /**
     * Blocking; runs on executor or AsyncTask threads and returns the ad sync JSON, also stored in
     * adSyncJson. For example, with a cache duration of 60 s, a sync from 45 s ago is reused and
     * one from 75 s ago triggers a new synchronous POST. Exceptions from the request or parsing go
     * to the calling task.
     */
    JSONObject requestAdSync(final AdSyncType type) throws Exception {
        // Reuse the last ad sync while it is still fresh
        if (adSyncJson != null && System.currentTimeMillis() - lastAdSyncTime < SdkConfig.getInstance().getAdSyncCacheDuration() * 1000L) {
            Logger.debug(TAG, "lastAdSyncCall was "
                    + ((System.currentTimeMillis() - lastAdSyncTime) / 1000) + "s ago");
            // The stored JSON is parsed again so campaigns cached since the last sync get local
            // file URLs. adSyncResponse is not rebuilt on this path.
            adSyncJson = parseAdSyncResponse(adSyncJson.toString());
        } else {
            lastAdSyncTime = System.currentTimeMillis();
            // A sync started by show or canShow before any valid load sends the configured default
            // count.
            if (adsToPrecache == 0) {
                adsToPrecache = SdkConfig.getInstance().getDefaultAdsToPrecache();
            }
            final JSONObject jsonData = SdkConfig.getInstance().getApiClient().getRequestBuilder().buildBody();
            final JSONObject ad_sync = new JSONObject();
            ad_sync.put("ad_sync_type", type.toString());
            // The ids of campaigns already on disk; an empty array when none are.
            ad_sync.put("cached", getCachedCampaignIds());
            ad_sync.put("ads_to_precache", adsToPrecache);
            if (campaignToLoad != null) {
                ad_sync.put("campaign_to_load", campaignToLoad);
            }
            jsonData.put("content", ad_sync);
            // A requested campaign is sent at most once; it is cleared as soon as it is in the
            // request.
            campaignToLoad = null;
            final String urlToAdSync = SdkConfig.getInstance().getApiClient().getEndpoint("ad_sync");
            final RequestMetadata metadata = SdkConfig
                    .getInstance().getApiClient().getRequestBuilder().buildMetadata();
            SdkConfig.getInstance().getApiClient()
                    .setTimeout(SdkConfig.getInstance().getTimeout());
            // A synchronous POST, so the calling thread waits for the response body.
            String responseBody = SdkConfig.getInstance().getApiClient().post(urlToAdSync, metadata,
                    1, jsonData
                            .toString()).getResponse().getBody();
            // Rebuilt before parsing, because parseAdSyncResponse looks campaigns up in it.
            adSyncResponse = new AdSyncResponse(responseBody);
            adSyncJson = parseAdSyncResponse(responseBody);
            cacheLogger.onAdSync();
        }
        return adSyncJson;
    }

    private JSONObject parseAdSyncResponse(final String original) throws JSONException {
        String body = original;
        final JSONObject adSyncJson = new JSONObject(body);

        if (adCache == null) {
            adCache = new AdCache(context);
        }

        // Built from this body only when no response exists yet, so campaign lookups below have
        // something to search.
        if (adSyncResponse == null) {
            adSyncResponse = new AdSyncResponse(body);
        }

        if (!adSyncJson.has("ad") || adSyncJson.getJSONArray("ad").length() == 0) {
            Logger.warn(TAG, "ad key doesn't exist or is empty");
        } else {
            for (int i = 0, length = adSyncJson.getJSONArray("ad").length(); i < length; i++) {
                if (!adSyncJson.getJSONArray("ad").getJSONObject(i).has("campaign_id")) {
                    throw new JSONException("campaign_id key in ad object doesn't exist");
                } else {
                    final String campaignId = adSyncJson.getJSONArray("ad").getJSONObject(i).getString("campaign_id");
                    if (campaignId.isEmpty()) {
                        throw new JSONException("campaign_id key is null");
                    }
                    final String campaignCacheFolder = adCache.getCacheFolder(campaignId);
                    if (campaignCacheFolder == null || campaignCacheFolder.isEmpty()) {
                        Logger.info("prepareAdSyncResponse", "The campaign " + campaignId +
                                " isn't in the cache folder yet");
                        continue;
                    }

                    // Point the ad's remote asset URLs to the cached files
                    for (final CachedAsset asset : adCache.getAssets(adSyncResponse.getCampaign(campaignId),
                            campaignId, campaignCacheFolder, false)) {
                        body = body
                                .replace(asset.getRemoteUrl(), "file://"
                                        + asset.getFolder() + File.separator
                                        + asset.getFileName());
                    }
                    // The full rewritten text is parsed again, and only entry i is copied back
                    // into the result.
                    final JSONObject rebuiltAd = new JSONObject(body);
                    adSyncJson.getJSONArray("ad").put(i, rebuiltAd
                            .getJSONArray("ad").getJSONObject(i));
                }
            }
        }
        return adSyncJson;
    }

    /**
     * Posts on the main thread; the handler is read only when the post runs.
     */
    void notifyAdError(final int errorCode) {
        if (mainHandler != null) {
            mainHandler.post(new AdErrorNotifier(this, errorCode));
        }
    }

    /**
     * Presents only when the "ad" array is non-empty and otherwise reports no ad; a presenter
     * exception is reported as error 0.
     */
    void showAd(final JSONObject adSyncJson) {
        try {
            if (adSyncJson.has("ad") && adSyncJson.getJSONArray("ad").length() != 0) {
                adPresenter.show(adSyncJson);
            } else {
                notifyNoAd();
            }
        } catch (final Exception e) {
            Logger.error("PresageAdvertising", "showAdFromAdSync", e);
            notifyAdError(0);
        }
    }

    /**
     * Starts precaching when the sync has a non-empty "cache" array. The listener reports loaded
     * or no ad only when notify is true. A missing or empty cache section reports no ad whatever
     * the value of notify.
     */
    void precacheAds(final JSONObject adSyncJson, final boolean notify) {
        try {
            if (adSyncJson == null || !adSyncJson.has("cache")
                    || adSyncJson.getJSONArray("cache").length() == 0) {
                notifyNoAd();
            } else {
                adSyncResponse.precache(context, new PrecacheListener(this, notify));
            }
            // Runs on both branches, passing the latest response's campaign list to the cache.
            adCache.syncCampaigns(adSyncResponse.getCampaigns());
        } catch (final Exception e) {
            Logger.error("PresageAdvertising", "precacheAdsFromAdSync", e);
            notifyNoAd();
        }
    }

    /**
     * Returns true when a load must be refused, and records the time of each accepted load.
     * Example with max 3 and period 60 s: loads at 0, 10 and 20 s pass, and one at 30 s is
     * refused. A load at 65 s drops the 0 s entry and passes, leaving 10, 20 and 65.
     */
    private boolean checkLoadLimit() {
        final long now = System.currentTimeMillis();
        final long period = SdkConfig.getInstance().getLoadLimitPeriod();
        final int max = SdkConfig.getInstance().getLoadLimitCount();
        if (loadTimestamps.size() == 0) {
            loadTimestamps.addLast(now);
            return false;
        } else {
            // If the first timestamp in the window is still in the window
            if (now - loadTimestamps.getFirst() < (period * 1000)) {
                if (loadTimestamps.size() >= max) {
                    return true;
                } else {
                    loadTimestamps.addLast(now);
                    return false;
                }
            } else {
                // First timestamp not in the window anymore
                loadTimestamps.pollFirst();
                loadTimestamps.addLast(now);
                return false;
            }
        }
    }

    /**
     * Read-only version of checkShowLimit: reports whether the next show would be refused,
     * without recording anything.
     */
    final boolean isShowLimited() {
        // Uses the same test as checkShowLimit, so canShow returns false whenever an immediate
        // show call would be refused with error 3.
        final long now = System.currentTimeMillis();
        final long period = SdkConfig.getInstance().getShowLimitPeriod();
        final int max = SdkConfig.getInstance().getShowLimitCount();
        if (showTimestamps.size() == 0) {
            return false;
        } else {
            // If the first timestamp in the window is still in the window
            if (now - showTimestamps.getFirst() < (period * 1000)) {
                if (showTimestamps.size() >= max) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // First timestamp not in the window anymore
                return false;
            }
        }
    }

    /**
     * Same sliding window as checkLoadLimit, but using the show limit settings; it is applied to
     * show().
     */
    private boolean checkShowLimit() {
        final long now = System.currentTimeMillis();
        final long period = SdkConfig.getInstance().getShowLimitPeriod();
        final int max = SdkConfig.getInstance().getShowLimitCount();
        if (showTimestamps.size() == 0) {
            showTimestamps.addLast(now);
            return false;
        } else {
            // If the first timestamp in the window is still in the window
            if (now - showTimestamps.getFirst() < (period * 1000)) {
                // A refusal records nothing, so repeated refused calls do not push the window
                // forward.
                if (showTimestamps.size() >= max) {
                    return true;
                } else {
                    showTimestamps.addLast(now);
                    return false;
                }
            } else {
                // First timestamp not in the window anymore
                showTimestamps.pollFirst();
                showTimestamps.addLast(now);
                return false;
            }
        }
    }

    /**
     * Always returns an array, empty when nothing is cached, so the request always carries the
     * "cached" key.
     */
    private JSONArray getCachedCampaignIds() {
        final JSONArray array = new JSONArray();
        final ArrayList<String> cachedCampaigns = adCache.listCachedCampaigns();
        if (cachedCampaigns.size() >= 1) {
            for (final String campaignId : cachedCampaigns) {
                array.put(campaignId);
            }
        }
        return array;
    }

    /**
     * Posts to the main thread like the other notify methods. After clear(), the post still runs
     * but finds no handler.
     */
    final void notifyNoAd() {
        if (mainHandler != null) {
            mainHandler.post(new NoAdNotifier(this));
        }
    }

    private void notifyAdAvailable() {
        if (mainHandler != null) {
            mainHandler.post(new AdAvailableNotifier(this));
        }
    }

    final void notifyAdLoaded() {
        if (mainHandler != null) {
            mainHandler.post(new AdLoadedNotifier(this));
        }
    }

    private void notifyAdClosed() {
        if (mainHandler != null) {
            mainHandler.post(new AdClosedNotifier(this));
        }
    }

    private void notifyAdDisplayed() {
        if (mainHandler != null) {
            mainHandler.post(new AdDisplayedNotifier(this));
        }
    }

    private void notifyEulaFound() {
        if (mainHandler != null) {
            mainHandler.post(new EulaFoundNotifier(this));
        }
    }

    final void notifyEulaNotFound() {
        if (mainHandler != null) {
            mainHandler.post(new EulaNotFoundNotifier(this));
        }
    }

    private void notifyEulaClosed() {
        if (mainHandler != null) {
            mainHandler.post(new EulaClosedNotifier(this));
        }
    }

    public CacheLogger getCacheLogger() {
        return cacheLogger;
    }

    /**
     * Clamps the count to the configured maximum (for example, max 5 and a request of 8 gives 5),
     * stores the count and the handler, then starts LoadTask. A count below 1 is only logged; the
     * handler is not stored and no callback is sent.
     */
    public void load(final int adsToPrecache, final IADHandler adHandler) {
        if (adsToPrecache < 1) {
            Logger.warn(TAG, "load was called with adsToPrecache="
                    + adsToPrecache + ". Must be > 0");
        } else {
            this.adsToPrecache = ((adsToPrecache > SdkConfig.getInstance().getMaxAdsToPrecache())) ? SdkConfig
                    .getInstance().getMaxAdsToPrecache() : adsToPrecache;
            this.adHandler = adHandler;
            if (!SdkConfig.getInstance().isStarted() || executor == null) {
                notifyNoAd();
            } else {
                // The load window is checked only once the SDK is started, so calls made before
                // start are not recorded.
                if (checkLoadLimit()) {
                    notifyAdError(3);
                } else {
                    executor.execute(new LoadTask(this));
                }
            }
        }
    }

    /**
     * No rate limit applies; AdToServeTask asks the server directly and does not use the ad sync
     * or the cache.
     */
    public void serveAd(final IADHandler adHandler) {
        this.adHandler = adHandler;
        if (!SdkConfig.getInstance().isStarted() || executor == null) {
            notifyNoAd();
        } else {
            executor.execute(new AdToServeTask(this));
        }
    }

    /**
     * An unstarted SDK answers EULA not found on the main thread without any request.
     */
    public void checkEula(final IEulaHandler eulaHandler) {
        this.eulaHandler = eulaHandler;
        if (!SdkConfig.getInstance().isStarted() || executor == null) {
            notifyEulaNotFound();
        } else {
            executor.execute(new EulaLaunchTask(this));
        }
    }

    /**
     * Runs on the shared BackgroundExecutor rather than this manager's pool. It gives no callback,
     * and when the SDK is not started nothing is sent.
     */
    public void sendLaunch() {
        if (SdkConfig.getInstance().isStarted()) {
            BackgroundExecutor.getInstance().execute(new LaunchTask(this));
        }
    }

    public void loadDefault(final IADHandler adHandler) {
        load(SdkConfig.getInstance().getDefaultAdsToPrecache(), adHandler);
    }

    /**
     * Requires a started SDK and the "sendEulaAccepted" feature; otherwise it only writes an error
     * to the Android log.
     */
    public void acceptEula() {
        if (!SdkConfig.getInstance().isStarted() || executor == null) {
            Log.e("Presage", "Start first");
        } else {
            if (!SdkConfig.getInstance().getFeatures().contains("sendEulaAccepted")) {
                Log.e("Presage", "You can't use sendEulaAccepted method! Contact support if needed.");
            } else {
                executor.execute(new EulaAcceptTask(this));
            }
        }
    }

    /**
     * The handler is stored even when the call is refused, so the error 3 or no ad result reaches
     * this handler.
     */
    public void show(IADHandler adHandler) {
        this.adHandler = adHandler;
        if (!SdkConfig.getInstance().isStarted() || executor == null) {
            notifyNoAd();
        } else {
            if (checkShowLimit()) {
                notifyAdError(3);
            } else {
                executor.execute(new ShowTask(this));
            }
        }
    }

    /**
     * Blocks the calling thread for at most the configured timeout in seconds while CanShowTask
     * runs. Interruption, task failure and timeout all give false. Each result is logged to
     * cacheLogger, except the early false when the SDK is not started.
     */
    public boolean canShow() {
        if (!SdkConfig.getInstance().isStarted()) {
            return false;
        }
        try {
            final boolean result = new CanShowTask(this).execute()
                    .get(SdkConfig.getInstance().getTimeout(), TimeUnit.SECONDS);
            cacheLogger.log(new CacheLogEntry(result));
            return result;
        } catch (final InterruptedException e) {
            Logger.error("PresageAdvertising", "canShow", e);
            cacheLogger.log(new CacheLogEntry(false));
            return false;
        } catch (final ExecutionException e) {
            Logger.error("PresageAdvertising", "canShow", e);
            cacheLogger.log(new CacheLogEntry(false));
            return false;
        } catch (final TimeoutException e) {
            Logger.error("PresageAdvertising", "canShow", e);
            cacheLogger.log(new CacheLogEntry(false));
            return false;
        }
    }

    /**
     * Any notifier already posted will find null fields and deliver nothing.
     */
    public void clear() {
        adHandler = null;
        eulaHandler = null;
    }

    /**
     * The presenter calls these listener methods, and each one re-posts its event to the main
     * thread for the stored handler.
     */
    @Override
    public void onAdAvailable() {
        notifyAdAvailable();
    }

    @Override
    public void onAdNotAvailable() {
        notifyNoAd();
    }

    @Override
    public void onAdClosed() {
        notifyAdClosed();
    }

    @Override
    public void onAdDisplayed() {
        notifyAdDisplayed();
    }

    /**
     * The manager passes itself to showEula, so these IEulaHandler methods relay EULA events to
     * eulaHandler on the main thread.
     */
    @Override
    public void onEulaFound() {
        notifyEulaFound();
    }

    @Override
    public void onEulaNotFound() {
        notifyEulaNotFound();
    }

    @Override
    public void onEulaClosed() {
        notifyEulaClosed();
    }
}
