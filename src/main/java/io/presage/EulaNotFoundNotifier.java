/*
 * Runnable posted to the main thread that tells the manager's current EULA handler no EULA was
 * found. It does nothing when no handler is set and logs a warning if the callback throws.
 */
package io.presage;

import io.presage.util.Logger;

class EulaNotFoundNotifier implements Runnable {

    final AdvertisingManager manager;

    EulaNotFoundNotifier(AdvertisingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if (manager.eulaHandler != null) {
                manager.eulaHandler.onEulaNotFound();
            }
        } catch (Exception e) {
            Logger.warn(AdvertisingManager.TAG, "mIEulaHandler was NULL (onEulaNotFound)");
        }
    }

}
