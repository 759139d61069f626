/*
 * Runnable posted to the main thread that tells the manager's current ad handler an ad is
 * available. It does nothing when no handler is set and logs a warning if the callback throws.
 */
package io.presage;

import io.presage.util.Logger;

class AdAvailableNotifier implements Runnable {

    final AdvertisingManager manager;

    AdAvailableNotifier(AdvertisingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if (manager.adHandler != null) {
                manager.adHandler.onAdAvailable();
            }
        } catch (Exception e) {
            Logger.warn(AdvertisingManager.TAG, "mIADHandler was NULL (onAdAvailable)");
        }
    }

}
