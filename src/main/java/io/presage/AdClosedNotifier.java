/*
 * Runnable posted to the main thread that tells the manager's current ad handler the ad was
 * closed. It does nothing when no handler is set and logs a warning if the callback throws.
 */
package io.presage;

import io.presage.util.Logger;

class AdClosedNotifier implements Runnable {

    final AdvertisingManager manager;

    AdClosedNotifier(AdvertisingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if (manager.adHandler != null) {
                manager.adHandler.onAdClosed();
            }
        } catch (Exception e) {
            Logger.warn(AdvertisingManager.TAG, "mIADHandler was NULL (onAdClosed)");
        }
    }

}
