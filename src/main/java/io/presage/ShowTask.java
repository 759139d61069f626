/*
 * Executor task behind show(). It runs a SHOW ad sync and checks whether the first ad's campaign
 * is already cached. It then precaches silently, and shows the ad if that campaign was cached or
 * reports no ad otherwise. Exceptions report error 0, and a SHOW entry is logged on every path.
 */
package io.presage;

import io.presage.util.CacheLogEntry;
import io.presage.util.CacheLogType;
import io.presage.util.Logger;

class ShowTask implements Runnable {

    final AdvertisingManager manager;

    ShowTask(AdvertisingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            manager.requestAdSync(AdSyncType.SHOW);
            // Only the first entry of the "ad" array decides. For example, if ad[0] is campaign c1
            // and c1 is not yet cached, the result is no ad even if later entries are cached.
            final boolean cached = (manager.adSyncJson.has("ad")
                    && manager.adSyncJson.getJSONArray("ad")
                    .length() != 0 && manager.adSyncJson
                    .getJSONArray("ad").getJSONObject(0) != null
                    && manager.adSyncJson
                    .getJSONArray("ad").getJSONObject(0)
                    .getString("campaign_id") != null) ? manager.adCache
                    .isCached(manager.adSyncJson
                            .getJSONArray("ad").getJSONObject(0)
                            .getString("campaign_id"))
                    : false;
            // Runs before the cached decision is acted on but does not change it; assets fetched
            // here cannot make this show succeed.
            manager.precacheAds(manager.adSyncJson, false);
            if (cached) {
                manager.showAd(manager.adSyncJson);
            } else {
                manager.notifyNoAd();
            }
        } catch (final Exception e) {
            Logger.error("PresageAdvertising", "show", e);
            manager.notifyAdError(0);
        } finally {
            // Logging has its own try, so a logger failure only writes a warning and does not
            // affect the result already sent.
            try {
                manager.cacheLogger.log(new CacheLogEntry(CacheLogType.SHOW));
            } catch (final Exception e) {
                Logger.warn(AdvertisingManager.TAG, "Error during CacheLogger Feature");
            }
        }
    }

}
