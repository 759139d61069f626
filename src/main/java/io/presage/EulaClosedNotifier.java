/*
 * Runnable posted to the main thread that tells the manager's current EULA handler the EULA was
 * closed. It does nothing when no handler is set and logs a warning if the callback throws.
 */
package io.presage;

import io.presage.util.Logger;

class EulaClosedNotifier implements Runnable {

    final AdvertisingManager manager;

    EulaClosedNotifier(AdvertisingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if (manager.eulaHandler != null) {
                manager.eulaHandler.onEulaClosed();
            }
        } catch (final Exception e) {
            Logger.warn(AdvertisingManager.TAG, "mIEulaHandler was NULL (onEulaClosed)");
        }
    }

}
