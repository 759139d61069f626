/*
 * Runnable posted to the main thread that passes an error code to the manager's current ad
 * handler. It does nothing when no handler is set and logs a warning if the callback throws.
 */
package io.presage;

import io.presage.util.Logger;

class AdErrorNotifier implements Runnable {

    final AdvertisingManager manager;

    /**
     * The manager passes 0 for failed load or show work and 3 when a rate limit refuses the call.
     */
    final int error;

    AdErrorNotifier(AdvertisingManager manager, int error) {
        this.manager = manager;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            if (manager.adHandler != null) {
                manager.adHandler.onAdError(error);
            }
        } catch (Exception e) {
            Logger.warn(AdvertisingManager.TAG, "mIADHandler was NULL (onAdError)");
        }
    }

}
