/*
 * Runnable posted to the main thread that tells the manager's current ad handler the ad was
 * displayed. It does nothing when no handler is set and logs a warning if the callback throws.
 */
package io.presage;

import io.presage.util.Logger;

class AdDisplayedNotifier implements Runnable {

    final AdvertisingManager manager;

    AdDisplayedNotifier(AdvertisingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if (manager.adHandler != null) {
                manager.adHandler.onAdDisplayed();
            }
        } catch (Exception e) {
            Logger.warn(AdvertisingManager.TAG, "mIADHandler was NULL (onAdDisplayed)");
        }
    }

}
