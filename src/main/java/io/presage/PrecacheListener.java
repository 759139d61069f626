/*
 * Relays precache results to the manager: loaded on success and no ad on failure, but only when
 * built with notifyResult true. The load path sets it true, while show and canShow precache
 * without callbacks.
 */
package io.presage;

import io.presage.adsync.PrecacheCallback;

class PrecacheListener implements PrecacheCallback {

    final AdvertisingManager manager;

    final boolean notifyResult;

    PrecacheListener(AdvertisingManager manager, boolean notifyResult) {
        this.manager = manager;
        this.notifyResult = notifyResult;
    }

    @Override
    public void onPrecacheDone() {
        if (notifyResult) {
            manager.notifyAdLoaded();
        }
    }

    @Override
    public void onPrecacheFailed() {
        if (notifyResult) {
            manager.notifyNoAd();
        }
    }

}
