/*
 * Executor task behind load(). It runs a LOAD ad sync and precaches the result with notifications
 * on, so the handler hears loaded or no ad. Any exception reports error 0. The load is logged only
 * when both calls return without throwing.
 */
package io.presage;

import io.presage.util.CacheLogEntry;
import io.presage.util.CacheLogType;
import io.presage.util.Logger;

class LoadTask implements Runnable {

    final AdvertisingManager manager;

    LoadTask(AdvertisingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            manager.precacheAds(manager.requestAdSync(AdSyncType.LOAD), true);
            manager.cacheLogger.log(new CacheLogEntry(CacheLogType.LOAD));
        } catch (final Exception e) {
            Logger.error("PresageAdvertising", "load", e);
            manager.notifyAdError(0);
        }
    }
}
