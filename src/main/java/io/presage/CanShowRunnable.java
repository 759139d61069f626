/*
 * Precaches the manager's current ad sync result with notifications off, on an executor thread
 * started by CanShowTask, so canShow does not wait for downloads.
 */
package io.presage;

import io.presage.util.Logger;

class CanShowRunnable implements Runnable {

    final CanShowTask task;

    CanShowRunnable(CanShowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.manager.precacheAds(task.manager.adSyncJson, false);
        } catch (final Exception e) {
            Logger.error("PresageAdvertising", "CanShowTask", e);
        }
    }

}
